/*
 * Builds the OperationHandler for each pending-operation kind from a fixed set of collaborators
 * that are captured once at construction. Callers get an instance only through the static create
 * method, which forwards its twelve arguments unchanged to the private constructor. Each factory
 * method calls the matching handler's create method on every call and passes it just the
 * collaborators that handler needs. Most handlers share the transaction runner, route store, route
 * API and executor. The PendingOperationConfig argument is forwarded only when building the
 * poll-import handler, and no other method here reads it.
 */
package io.foxtrot.android.sdk.c2.routing;

import app.api.RemoteApi;
import app.api.RouteApi;
import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.dispatch.DiagnosticsReporter;
import io.foxtrot.android.sdk.network.DataSyncApi;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationConfig;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncRegistry;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.RouteSnapshotStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.android.sdk.route.TransactionRunner;

public class DefaultHandlerFactory implements HandlerFactory {

  private final TransactionRunner database;

  private final FlowRouteStore routes;

  /**
   * Event sink handed only to the handler built for route data fetches.
   */
  private final RouteEventSink serviceClient;

  /**
   * Device-info remote API, used only by the send-device-info handler.
   */
  private final RemoteApi<DeviceInfo> cache;

  private final RouteApi api;

  /**
   * Route state controller, used only by the poll-import handler, which refreshes it after saving
   * an imported route.
   */
  private final RouteStateController state;

  private final FutureExecutor executor;

  /**
   * Data sync API shared by the handlers for network checks, temporal route meta and photo
   * uploads.
   */
  private final DataSyncApi network;

  /**
   * Diagnostics reporter, passed only to the handler returned for photo uploads.
   */
  private final DiagnosticsReporter sessionStore;

  /**
   * Temporal route meta store, passed only to the temporal route meta handler, which reads and
   * deletes records by id.
   */
  private final TemporalRouteMetaStore locationStore;

  /**
   * Snapshot sync registry, used with the snapshot store below only by the snapshot upload
   * handler.
   */
  private final RouteSnapshotSyncRegistry snapshots;

  private final RouteSnapshotStore routeStore;

  private DefaultHandlerFactory(
          TransactionRunner database,
          FlowRouteStore routes,
          RouteEventSink serviceClient,
          RemoteApi<DeviceInfo> cache,
          RouteApi api,
          RouteStateController state,
          FutureExecutor executor,
          DataSyncApi network,
          DiagnosticsReporter sessionStore,
          TemporalRouteMetaStore locationStore,
          RouteSnapshotSyncRegistry snapshots,
          RouteSnapshotStore routeStore) {

    this.database = database;
    this.routes = routes;
    this.serviceClient = serviceClient;
    this.cache = cache;
    this.api = api;
    this.state = state;
    this.executor = executor;
    this.network = network;
    this.sessionStore = sessionStore;
    this.locationStore = locationStore;
    this.snapshots = snapshots;
    this.routeStore = routeStore;
  }

  /**
   * The only public way to get an instance; the result is typed as the HandlerFactory interface,
   * so callers depend only on that interface.
   */
  public static HandlerFactory create(
          TransactionRunner database,
          FlowRouteStore routes,
          RouteEventSink serviceClient,
          RemoteApi<DeviceInfo> cache,
          RouteApi api,
          RouteStateController state,
          FutureExecutor executor,
          DataSyncApi network,
          DiagnosticsReporter sessionStore,
          TemporalRouteMetaStore locationStore,
          RouteSnapshotSyncRegistry snapshots,
          RouteSnapshotStore routeStore) {

    return new DefaultHandlerFactory(
            database,
            routes,
            serviceClient,
            cache,
            api,
            state,
            executor,
            network,
            sessionStore,
            locationStore,
            snapshots,
            routeStore);
  }

  @Override
  public OperationHandler createNetworkCheck(PendingOperationConfig config) {
    // Needs only the data sync API, with no route storage or executor.
    return DeviceMetricsOperation.create(network);
  }

  @Override
  public OperationHandler createRouteCreate(PendingOperationConfig config) {
    return AuthorizeDeliveryReattemptsOperation.create(database, routes, api, executor);
  }

  @Override
  public OperationHandler createRouteUpdate(PendingOperationConfig config) {
    return UndoDeliveryAttemptsTask.create(database, routes, api, executor);
  }

  @Override
  public OperationHandler createRouteCancel(PendingOperationConfig config) {
    return AddDeliveryAttemptsOperation.create(database, routes, api, executor);
  }

  @Override
  public OperationHandler createTemporalRouteMeta(PendingOperationConfig config) {
    return TemporalRouteMetaHandler.create(locationStore, network, executor);
  }

  @Override
  public OperationHandler createRouteDataFetch(PendingOperationConfig config) {
    return ImportRouteOperation.create(api, serviceClient, executor);
  }

  @Override
  public OperationHandler createRouteSync(PendingOperationConfig config) {
    return MarkDeliveryToVisitLaterOperation.create(database, routes, api, executor);
  }

  @Override
  public OperationHandler createPhotoUpload(PendingOperationConfig config) {
    return SendDiagnosticOperation.create(network, sessionStore);
  }

  @Override
  public OperationHandler createPollImportRouteStatus(PendingOperationConfig config) {
    // The one factory method that forwards config; the poll handler reads its status-check
    // interval from it on each run.
    return PollImportRouteStatusHandler.create(database, routes, api, state, executor, config);
  }

  @Override
  public OperationHandler createRouteEndedTimestamp(PendingOperationConfig config) {
    return RouteEndedTimestampHandler.create(database, routes, api, executor);
  }

  @Override
  public OperationHandler createRouteDataDelete(PendingOperationConfig config) {
    return RefreshDeliveryOperation.create(database, routes, api, executor);
  }

  @Override
  public OperationHandler createSnapshotUploaded(PendingOperationConfig config) {
    // The snapshot handler also gets the sync registry and snapshot store, which it notifies and
    // prunes after an upload.
    return SnapshotUploadHandler.create(database, routes, api, executor, snapshots, routeStore);
  }

  @Override
  public OperationHandler createSendDeviceInfo(PendingOperationConfig config) {
    // Needs no route storage, only the device-info API and the executor.
    return SendDeviceInfoHandler.create(cache, executor);
  }

  @Override
  public OperationHandler createDeleteRoute(PendingOperationConfig config) {
    return PrepareDeliveryOperation.create(database, routes, api, executor);
  }

  @Override
  public OperationHandler createStartRoute(PendingOperationConfig config) {
    return StartRouteHandler.create(database, routes, api, executor);
  }
}
