/*
 * Produces a RouteSnapshotRepository for dependency injection by pulling eight collaborators from
 * their providers and passing them, in provider order, to RouteSnapshotManager.create. The
 * constructor and static create only store the module and providers, so no dependency is resolved
 * until get() is called. Each get() queries every provider again and calls
 * RouteSnapshotManager.create again. Whether callers share one repository therefore depends on how
 * this factory and its providers are scoped by the component that holds them.
 */
package io.foxtrot.android.sdk.di.factory;

import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotManager;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotRepository;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.RouteSnapshotStore;
import io.foxtrot.android.sdk.route.TimestampedLocationSource;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import app.listeners.ListenerHub;
import io.foxtrot.deps.dagger.internal.Factory;
import app.concurrent.futures.FutureExecutor;
import javax.inject.Provider;

import java.util.Objects;

public final class RouteSnapshotFactory implements Factory<RouteSnapshotRepository> {
  private final AppModule module;

  private final Provider<RouteSnapshotStore> routeSnapshotStoreProvider;

  private final Provider<FutureExecutor> futureExecutorProvider;

  private final Provider<PendingOperationStore> pendingOperationStoreProvider;

  private final Provider<TimestampedLocationSource> timestampedLocationSourceProvider;

  private final Provider<ListenerHub> listenerHubProvider;

  private final Provider<RouteEventSink> routeEventSinkProvider;

  private final Provider<TransactionRunner> transactionRunnerProvider;

  private final Provider<FlowRouteStore> flowRouteStoreProvider;

  public RouteSnapshotFactory(AppModule module,
      Provider<RouteSnapshotStore> routeSnapshotStoreProvider,
      Provider<FutureExecutor> futureExecutorProvider,
      Provider<PendingOperationStore> pendingOperationStoreProvider,
      Provider<TimestampedLocationSource> timestampedLocationSourceProvider,
      Provider<ListenerHub> listenerHubProvider, Provider<RouteEventSink> routeEventSinkProvider,
      Provider<TransactionRunner> transactionRunnerProvider,
      Provider<FlowRouteStore> flowRouteStoreProvider) {
    this.module = module;
    this.routeSnapshotStoreProvider = routeSnapshotStoreProvider;
    this.futureExecutorProvider = futureExecutorProvider;
    this.pendingOperationStoreProvider = pendingOperationStoreProvider;
    this.timestampedLocationSourceProvider = timestampedLocationSourceProvider;
    this.listenerHubProvider = listenerHubProvider;
    this.routeEventSinkProvider = routeEventSinkProvider;
    this.transactionRunnerProvider = transactionRunnerProvider;
    this.flowRouteStoreProvider = flowRouteStoreProvider;
  }

  /**
   * Returns a new factory wrapping the given module and providers, typed as the Factory interface;
   * it performs no lookups.
   */
  public static Factory<RouteSnapshotRepository> create(AppModule module,
      Provider<RouteSnapshotStore> routeSnapshotStoreProvider,
      Provider<FutureExecutor> futureExecutorProvider,
      Provider<PendingOperationStore> pendingOperationStoreProvider,
      Provider<TimestampedLocationSource> timestampedLocationSourceProvider,
      Provider<ListenerHub> listenerHubProvider, Provider<RouteEventSink> routeEventSinkProvider,
      Provider<TransactionRunner> transactionRunnerProvider,
      Provider<FlowRouteStore> flowRouteStoreProvider) {
    return new RouteSnapshotFactory(module, routeSnapshotStoreProvider, futureExecutorProvider, pendingOperationStoreProvider, timestampedLocationSourceProvider, listenerHubProvider, routeEventSinkProvider, transactionRunnerProvider, flowRouteStoreProvider);
  }

  @Override
  public RouteSnapshotRepository get() {
    // The module is copied into a local first and checked for null only after all providers have
    // been queried.
    AppModule appModule = this.module;
    RouteSnapshotStore routeSnapshotStore = routeSnapshotStoreProvider.get();
    FutureExecutor futureExecutor = futureExecutorProvider.get();
    PendingOperationStore pendingOperationStore = pendingOperationStoreProvider.get();
    TimestampedLocationSource timestampedLocationSource = timestampedLocationSourceProvider.get();
    ListenerHub listenerHub = listenerHubProvider.get();
    RouteEventSink routeEventSink = routeEventSinkProvider.get();
    TransactionRunner transactionRunner = transactionRunnerProvider.get();
    FlowRouteStore flowRouteStore = flowRouteStoreProvider.get();
    // Throws NullPointerException when the module is null; by then the eight provider lookups have
    // already run, so any side effects of those lookups still happen.
    Objects.requireNonNull(appModule);
    // Arguments are passed in the same order as the fields, from the snapshot store to the flow
    // route store; the pending operation store and the location source reach the manager alongside
    // the listener hub and the event sink.
    return RouteSnapshotManager.create(routeSnapshotStore, futureExecutor, pendingOperationStore, timestampedLocationSource, listenerHub, routeEventSink, transactionRunner, flowRouteStore);
  }
}
