/*
 * Supplies the LocationUploader by reading request settings, endpoints, executor and timeout
 * policy from their providers. These go to NetworkModule.createAsyncApi, which builds the uploader
 * through LocationApi. Each get call repeats this and yields whatever the module returns, with a
 * null result rejected by a NullPointerException.
 */
package io.foxtrot.android.sdk.network.di;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.deps.dagger.internal.Factory;
import app.api.LocationUploader;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;

import java.util.Objects;

import javax.inject.Provider;

public final class AsyncApiFactory implements Factory<LocationUploader> {
  private final NetworkModule module;

  private final Provider<ServiceRequests> httpConfigProvider;

  private final Provider<ProfileState> endpointsProvider;

  private final Provider<FutureExecutor> clientProvider;

  private final Provider<TimeoutPolicy> serviceConfigProvider;

  public AsyncApiFactory(NetworkModule module, Provider<ServiceRequests> httpConfigProvider,
      Provider<ProfileState> endpointsProvider, Provider<FutureExecutor> clientProvider,
      Provider<TimeoutPolicy> serviceConfigProvider) {
    this.module = module;
    this.httpConfigProvider = httpConfigProvider;
    this.endpointsProvider = endpointsProvider;
    this.clientProvider = clientProvider;
    this.serviceConfigProvider = serviceConfigProvider;
  }

  @Override
  public LocationUploader get() {
    LocationUploader asyncApi = module.createAsyncApi(httpConfigProvider.get(), endpointsProvider.get(), clientProvider.get(), serviceConfigProvider.get());
    // Enforces the non-null contract of the provided type, so callers can rely on get never
    // returning null.
    Objects.requireNonNull(asyncApi, "Cannot return null from a non-@Nullable @Provides method");
    return asyncApi;
  }
}
