/*
 * Builds the delivery status updater for dependency injection: get() resolves eight collaborators
 * from their providers and passes them to RouteDeliveryController.create. The constructor and
 * static create only store references, and each get() repeats every lookup and the creation call.
 * A null module surfaces as a NullPointerException from get(), not from construction.
 */
package io.foxtrot.android.sdk.di.factory;

import io.foxtrot.android.sdk.dispatch.RouteDeliveryController;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.dagger.internal.Factory;
import app.concurrent.futures.FutureExecutor;
import app.time.LocationProvider;
import javax.inject.Provider;

import java.util.Objects;

public final class SdkRouteFactory implements Factory<io.foxtrot.android.sdk.dispatch.DeliveryStatusUpdater> {
  private final AppModule module;

  private final Provider<TransactionRunner> transactionRunnerProvider;

  private final Provider<FlowRouteStore> flowRouteStoreProvider;

  private final Provider<RouteEventSink> routeEventSinkProvider;

  private final Provider<FutureExecutor> futureExecutorProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  private final Provider<ErrorStateController> errorStateControllerProvider;

  private final Provider<RouteStateController> routeStateControllerProvider;

  private final Provider<LocationProvider> locationProviderProvider;

  public SdkRouteFactory(AppModule module, Provider<TransactionRunner> transactionRunnerProvider,
      Provider<FlowRouteStore> flowRouteStoreProvider, Provider<RouteEventSink> routeEventSinkProvider,
      Provider<FutureExecutor> futureExecutorProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<ErrorStateController> errorStateControllerProvider,
      Provider<RouteStateController> routeStateControllerProvider,
      Provider<LocationProvider> locationProviderProvider) {
    this.module = module;
    this.transactionRunnerProvider = transactionRunnerProvider;
    this.flowRouteStoreProvider = flowRouteStoreProvider;
    this.routeEventSinkProvider = routeEventSinkProvider;
    this.futureExecutorProvider = futureExecutorProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.errorStateControllerProvider = errorStateControllerProvider;
    this.routeStateControllerProvider = routeStateControllerProvider;
    this.locationProviderProvider = locationProviderProvider;
  }

  /**
   * Same as calling the constructor, but typed as the Factory interface.
   */
  public static Factory<io.foxtrot.android.sdk.dispatch.DeliveryStatusUpdater> create(AppModule module,
      Provider<TransactionRunner> transactionRunnerProvider,
      Provider<FlowRouteStore> flowRouteStoreProvider, Provider<RouteEventSink> routeEventSinkProvider,
      Provider<FutureExecutor> futureExecutorProvider, Provider<ErrorHandler> errorHandlerProvider,
      Provider<ErrorStateController> errorStateControllerProvider,
      Provider<RouteStateController> routeStateControllerProvider,
      Provider<LocationProvider> locationProviderProvider) {
    return new SdkRouteFactory(module, transactionRunnerProvider, flowRouteStoreProvider, routeEventSinkProvider, futureExecutorProvider, errorHandlerProvider, errorStateControllerProvider, routeStateControllerProvider, locationProviderProvider);
  }

  @Override
  public RouteDeliveryController get() {
    AppModule appModule = this.module;
    // Providers are queried in field order, from the transaction runner to the location provider.
    TransactionRunner transactionRunner = transactionRunnerProvider.get();
    FlowRouteStore flowRouteStore = flowRouteStoreProvider.get();
    RouteEventSink routeEventSink = routeEventSinkProvider.get();
    FutureExecutor futureExecutor = futureExecutorProvider.get();
    ErrorHandler errorHandler = errorHandlerProvider.get();
    ErrorStateController errorStateController = errorStateControllerProvider.get();
    RouteStateController routeStateController = routeStateControllerProvider.get();
    LocationProvider locationProvider = locationProviderProvider.get();
    // This check runs after all providers are queried, so a null module fails only once those
    // lookups have run.
    Objects.requireNonNull(appModule);
    // The order here differs from the field order, since the error state controller comes before
    // the error handler. Keep it in step with the parameters of RouteDeliveryController.create
    // when editing either.
    return RouteDeliveryController.create(transactionRunner, flowRouteStore, routeEventSink, futureExecutor, errorStateController, errorHandler, routeStateController, locationProvider);
  }
}
