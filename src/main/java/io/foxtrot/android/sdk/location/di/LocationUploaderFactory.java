/*
 * Builds the batch location uploader. On each get it resolves its providers, derives an
 * UploadConfig from the ConfigHolder through LocationUploader.buildConfig, and passes everything
 * to LocationUploader.create. Because create registers a config listener on the ListenerHub, every
 * get yields a new uploader and adds one more listener to that hub. The static create returns a
 * new factory over the same providers.
 */
package io.foxtrot.android.sdk.location.di;

import app.concurrent.futures.FutureExecutor;
import app.listeners.ListenerHub;

import io.foxtrot.android.sdk.location.tracking.LocationLifecycle;
import io.foxtrot.android.sdk.location.tracking.LocationUploader;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.route.TimestampedLocationSource;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationUploaderFactory implements Factory {
  private final LocationModule module;
  private final Provider<TimestampedLocationSource> storeProvider;
  /**
   * This is the remote upload API, a different type from the tracking LocationUploader class that
   * this factory builds.
   */
  private final Provider<app.api.LocationUploader> clientProvider;
  private final Provider<OperationSyncListener> stateProvider;
  private final Provider<ListenerHub> eventListenerProvider;
  private final Provider<ErrorHandler> exceptionProvider;
  private final Provider<FutureExecutor> taskRunnerProvider;
  private final Provider<ConfigHolder> settingsProvider;
  private final Provider<NetworkMonitor> networkProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<ProfileState> deviceProvider;

  /**
   * The parameter order matches the static create below; both pass providers by position, so the
   * two lists must change together.
   */
  public LocationUploaderFactory(LocationModule module,
      Provider<TimestampedLocationSource> storeProvider,
      Provider<app.api.LocationUploader> clientProvider,
      Provider<OperationSyncListener> stateProvider, Provider<ListenerHub> eventListenerProvider,
      Provider<ErrorHandler> exceptionProvider, Provider<FutureExecutor> taskRunnerProvider,
      Provider<ConfigHolder> settingsProvider, Provider<NetworkMonitor> networkProvider,
      Provider<Logger> loggerProvider, Provider<ProfileState> deviceProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.clientProvider = clientProvider;
    this.stateProvider = stateProvider;
    this.eventListenerProvider = eventListenerProvider;
    this.exceptionProvider = exceptionProvider;
    this.taskRunnerProvider = taskRunnerProvider;
    this.settingsProvider = settingsProvider;
    this.networkProvider = networkProvider;
    this.loggerProvider = loggerProvider;
    this.deviceProvider = deviceProvider;
  }

  /**
   * Locals are named after the create parameters they feed: the ListenerHub becomes syncedStore
   * and the ProfileState becomes retryPolicy.
   */
  @Override public Object get() {
    TimestampedLocationSource locationStore = storeProvider.get();
    app.api.LocationUploader uploadApi = clientProvider.get();
    OperationSyncListener syncState = stateProvider.get();
    ListenerHub syncedStore = eventListenerProvider.get();
    ErrorHandler errorHandler = exceptionProvider.get();
    FutureExecutor futureRunner = taskRunnerProvider.get();
    ConfigHolder config = settingsProvider.get();
    NetworkMonitor networkStatus = networkProvider.get();
    Logger logger = loggerProvider.get();
    ProfileState retryPolicy = deviceProvider.get();
    // The ConfigHolder is read here only for the initial config; later changes reach the uploader
    // through values pushed on the ListenerHub.
    return LocationUploader.create(LocationUploader.buildConfig(config), locationStore, uploadApi,
            syncState, syncedStore, errorHandler, futureRunner, networkStatus, logger, retryPolicy);
  }

  public static Factory<LocationLifecycle> create(LocationModule module,
      Provider<TimestampedLocationSource> storeProvider,
      Provider<app.api.LocationUploader> clientProvider,
      Provider<OperationSyncListener> stateProvider, Provider<ListenerHub> eventListenerProvider,
      Provider<ErrorHandler> exceptionProvider, Provider<FutureExecutor> taskRunnerProvider,
      Provider<ConfigHolder> settingsProvider, Provider<NetworkMonitor> networkProvider,
      Provider<Logger> loggerProvider, Provider<ProfileState> deviceProvider) {
    return new LocationUploaderFactory(module, storeProvider, clientProvider,
        stateProvider, eventListenerProvider, exceptionProvider, taskRunnerProvider,
        settingsProvider, networkProvider, loggerProvider, deviceProvider);
  }
}
