/*
 * Extends NetworkModule so its three API factory methods return the in-process services of this
 * package. The requests, profile state, executor and timeout arguments are ignored, and only the
 * route service receives anything: the transaction runner. Every call builds a new service, so
 * each route service starts with its own empty cache and each driver service with its own empty
 * current driver.
 */
package io.foxtrot.android.sdk.network.optimizer;

import app.api.LocationUploader;
import app.api.RemoteApi;
import app.api.RouteApi;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.network.di.NetworkModule;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.deps.annimon.stream.Optional;

public class FakeServiceFactory extends NetworkModule {
  public FakeServiceFactory(Optional<String> apiKey) {
    // The optional API key is passed unchanged to NetworkModule.
    super(apiKey);
  }

  @Override
  public RemoteApi<DeviceInfo> createApi(
      ServiceRequests requests,
      ProfileState profileState,
      FutureExecutor executor,
      TimeoutPolicy timeoutPolicy) {
    return FakeDriverService.create();
  }

  @Override
  public LocationUploader createAsyncApi(
      final ServiceRequests requests,
      final ProfileState profileState,
      final FutureExecutor executor,
      final TimeoutPolicy timeoutPolicy) {
    return new FakeLocationService();
  }

  @Override
  public RouteApi createTelemetryApi(
      final ServiceRequests requests,
      final ProfileState profileState,
      final TransactionRunner tableRunner,
      final FutureExecutor executor,
      final TimeoutPolicy timeoutPolicy) {
    return FakeRouteService.create(tableRunner);
  }
}
