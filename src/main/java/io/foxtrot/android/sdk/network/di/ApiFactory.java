/*
 * Supplies a RemoteApi typed on the route DeviceInfo. It pulls the request settings, endpoints,
 * executor and timeout policy from four providers and hands them to NetworkModule.createApi.
 * Nothing is cached: every get call asks each provider again and builds the API through the
 * module. A null result from the module becomes a NullPointerException instead of being returned.
 */
package io.foxtrot.android.sdk.network.di;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.deps.dagger.internal.Factory;
import app.api.RemoteApi;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;

import java.util.Objects;

import javax.inject.Provider;

public final class ApiFactory implements Factory<RemoteApi<DeviceInfo>> {
  private final NetworkModule module;

  private final Provider<ServiceRequests> httpConfigProvider;

  private final Provider<ProfileState> endpointsProvider;

  private final Provider<FutureExecutor> clientProvider;

  private final Provider<TimeoutPolicy> serviceConfigProvider;

  public ApiFactory(NetworkModule module, Provider<ServiceRequests> httpConfigProvider,
      Provider<ProfileState> endpointsProvider, Provider<FutureExecutor> clientProvider,
      Provider<TimeoutPolicy> serviceConfigProvider) {
    this.module = module;
    this.httpConfigProvider = httpConfigProvider;
    this.endpointsProvider = endpointsProvider;
    this.clientProvider = clientProvider;
    this.serviceConfigProvider = serviceConfigProvider;
  }

  @Override
  public RemoteApi<DeviceInfo> get() {
    // The four providers are read left to right on each call, and whatever they return is passed
    // straight through to the module.
    RemoteApi<DeviceInfo> api = module.createApi(httpConfigProvider.get(), endpointsProvider.get(), clientProvider.get(), serviceConfigProvider.get());
    Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
