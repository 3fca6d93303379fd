/*
 * Produces the driver data service by reading request settings, endpoints, executor and timeout
 * policy from four providers and passing them to DriverDataService.create, going around
 * NetworkModule. It implements the raw Factory type, so the result comes back as a plain Object
 * that callers must cast, and whatever create returns is passed on unchanged.
 */
package io.foxtrot.android.sdk.network.di;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.network.DriverDataService;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.deps.dagger.internal.Factory;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
  private final NetworkModule module;

  private final Provider<ServiceRequests> httpConfigProvider;

  private final Provider<ProfileState> endpointsProvider;

  private final Provider<FutureExecutor> clientProvider;

  private final Provider<TimeoutPolicy> serviceConfigProvider;

  public ServiceFactory(NetworkModule module, Provider<ServiceRequests> httpConfigProvider,
      Provider<ProfileState> endpointsProvider, Provider<FutureExecutor> clientProvider,
      Provider<TimeoutPolicy> serviceConfigProvider) {
    this.module = module;
    this.httpConfigProvider = httpConfigProvider;
    this.endpointsProvider = endpointsProvider;
    this.clientProvider = clientProvider;
    this.serviceConfigProvider = serviceConfigProvider;
  }

  @Override
  public Object get() {
    // Each call reads every provider again, so the service gets whatever endpoints and timeout
    // policy those providers give at that moment.
    ServiceRequests httpConfig = httpConfigProvider.get();
    ProfileState endpoints = endpointsProvider.get();
    FutureExecutor client = clientProvider.get();
    TimeoutPolicy timeoutPolicy = serviceConfigProvider.get();
    return DriverDataService.create(httpConfig, endpoints, client, timeoutPolicy);
  }
}
