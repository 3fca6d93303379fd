/*
 * Supplies the app-level RouteApi by reading request settings, endpoints, a TransactionRunner,
 * executor and timeout policy from five providers. It passes them, in that order, to
 * NetworkModule.createTelemetryApi. Like ApiFactory and AsyncApiFactory, it repeats the provider
 * reads on every get call and turns a null result into a NullPointerException.
 */
package io.foxtrot.android.sdk.network.di;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.deps.dagger.internal.Factory;
import app.api.RouteApi;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;

import java.util.Objects;

import javax.inject.Provider;

public final class TelemetryApiFactory implements Factory<RouteApi> {
  private final NetworkModule module;

  private final Provider<ServiceRequests> httpConfigProvider;

  private final Provider<ProfileState> endpointsProvider;

  /**
   * Read on each get call and handed to the module as the third argument, between endpoints and
   * executor.
   */
  private final Provider<TransactionRunner> telemetryProvider;

  private final Provider<FutureExecutor> clientProvider;

  private final Provider<TimeoutPolicy> serviceConfigProvider;

  public TelemetryApiFactory(NetworkModule module, Provider<ServiceRequests> httpConfigProvider,
      Provider<ProfileState> endpointsProvider, Provider<TransactionRunner> telemetryProvider,
      Provider<FutureExecutor> clientProvider, Provider<TimeoutPolicy> serviceConfigProvider) {
    this.module = module;
    this.httpConfigProvider = httpConfigProvider;
    this.endpointsProvider = endpointsProvider;
    this.telemetryProvider = telemetryProvider;
    this.clientProvider = clientProvider;
    this.serviceConfigProvider = serviceConfigProvider;
  }

  @Override
  public RouteApi get() {
    RouteApi telemetryApi = module.createTelemetryApi(httpConfigProvider.get(), endpointsProvider.get(), telemetryProvider.get(), clientProvider.get(), serviceConfigProvider.get());
    Objects.requireNonNull(telemetryApi, "Cannot return null from a non-@Nullable @Provides method");
    return telemetryApi;
  }
}
