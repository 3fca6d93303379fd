/*
 * Builds a RouteSyncController for dependency injection. It reads three temporal route meta
 * settings from the config, packs them into a DeviceMetricsConfig, and passes that along with
 * seven provided collaborators to RouteActivityController.create. The static create method and the
 * constructor only store the module and providers, and nothing is resolved until get() runs. Each
 * get() queries every provider and rereads the config, so a changed setting reaches only
 * controllers built afterwards.
 */
package io.foxtrot.android.sdk.di.factory;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsConfig;
import io.foxtrot.android.sdk.dispatch.RouteSyncController;
import io.foxtrot.android.sdk.dispatch.RouteActivityController;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;
import app.concurrent.futures.FutureExecutor;
import javax.inject.Provider;

import java.util.Objects;

public final class MetricsConfigFactory implements Factory<RouteSyncController> {
  private final AppModule module;

  private final Provider<ConfigHolder> configHolderProvider;

  private final Provider<RouteEventSink> routeEventSinkProvider;

  private final Provider<ProfileState> profileStateProvider;

  private final Provider<TemporalRouteMetaStore> temporalRouteMetaStoreProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<FutureExecutor> futureExecutorProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<FlowRouteStore> flowRouteStoreProvider;

  public MetricsConfigFactory(AppModule module, Provider<ConfigHolder> configHolderProvider,
      Provider<RouteEventSink> routeEventSinkProvider, Provider<ProfileState> profileStateProvider,
      Provider<TemporalRouteMetaStore> temporalRouteMetaStoreProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<FutureExecutor> futureExecutorProvider,
      Provider<Logger> loggerProvider, Provider<FlowRouteStore> flowRouteStoreProvider) {
    this.module = module;
    this.configHolderProvider = configHolderProvider;
    this.routeEventSinkProvider = routeEventSinkProvider;
    this.profileStateProvider = profileStateProvider;
    this.temporalRouteMetaStoreProvider = temporalRouteMetaStoreProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.futureExecutorProvider = futureExecutorProvider;
    this.loggerProvider = loggerProvider;
    this.flowRouteStoreProvider = flowRouteStoreProvider;
  }

  /**
   * Returns the same object the constructor would build, typed as the Factory interface.
   */
  public static Factory<RouteSyncController> create(AppModule module,
      Provider<ConfigHolder> configHolderProvider, Provider<RouteEventSink> routeEventSinkProvider,
      Provider<ProfileState> profileStateProvider,
      Provider<TemporalRouteMetaStore> temporalRouteMetaStoreProvider,
      Provider<ErrorHandler> errorHandlerProvider, Provider<FutureExecutor> futureExecutorProvider,
      Provider<Logger> loggerProvider, Provider<FlowRouteStore> flowRouteStoreProvider) {
    return new MetricsConfigFactory(module, configHolderProvider, routeEventSinkProvider, profileStateProvider, temporalRouteMetaStoreProvider, errorHandlerProvider, futureExecutorProvider, loggerProvider, flowRouteStoreProvider);
  }

  @Override
  public RouteSyncController get() {
    AppModule appModule = this.module;
    ConfigHolder configHolder = configHolderProvider.get();
    RouteEventSink routeEventSink = routeEventSinkProvider.get();
    ProfileState profileState = profileStateProvider.get();
    TemporalRouteMetaStore temporalRouteMetaStore = temporalRouteMetaStoreProvider.get();
    ErrorHandler errorHandler = errorHandlerProvider.get();
    FutureExecutor futureExecutor = futureExecutorProvider.get();
    Logger logger = loggerProvider.get();
    FlowRouteStore flowRouteStore = flowRouteStoreProvider.get();
    // Throws NullPointerException for a null module, but only after all eight providers have been
    // queried.
    Objects.requireNonNull(appModule);
    // The config keys are read on every get(). For example, an upload interval setting of 60000
    // gives the builder 60000 milliseconds, and a batch size of 50 becomes the DeviceMetricsConfig
    // batch size unchanged.
    long uploadIntervalMillis = Long.valueOf(configHolder.getConfig().getLong("sdk.temporal_route_meta.upload_interval_in_millis"));
    long collectionIntervalMillis = Long.valueOf(configHolder.getConfig().getLong("sdk.temporal_route_meta.collection_interval_in_millis"));
    int uploadBatchSize = Integer.valueOf(configHolder.getConfig().getInt("sdk.temporal_route_meta.upload_batch_size"));
    // The builder carries only the upload interval, the collection interval and the batch size;
    // the remaining collaborators go straight to RouteActivityController.create.
    DeviceMetricsConfig.Builder builder = new DeviceMetricsConfig.Builder();
    builder.setUploadEventsIntervalInMillis(uploadIntervalMillis);
    builder.setCollectionIntervalMillis(collectionIntervalMillis);
    builder.setBatchSize(uploadBatchSize);
    // Argument order follows the create signature: the built config first, then the sink, profile
    // state, meta store, error handler, executor, logger and route store.
    return RouteActivityController.create(builder.build(), routeEventSink, profileState, temporalRouteMetaStore, errorHandler, futureExecutor, logger, flowRouteStore);
  }
}
