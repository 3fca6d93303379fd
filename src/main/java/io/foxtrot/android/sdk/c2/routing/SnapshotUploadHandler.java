/*
 * Runs a SNAPSHOT_UPLOADED operation, which reports an uploaded route snapshot to the server and
 * then tidies local snapshot state. execute validates and parses on the caller's thread and
 * submits uploadSnapshot to the executor. Success is mapped through SnapshotUploadSuccess to
 * onUploaded, and any Throwable through SnapshotUploadFailure to onUploadFailed. On success the
 * sync registry is notified and the stored snapshot is deleted. On failure the snapshot is deleted
 * only for unauthorized or missing-data errors, and the error is always rethrown.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.deps.google.guava.base.Throwables;
import support.operations.checks.helpers.OperationValidator;

import app.api.RouteApi;
import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.operations.models.RouteSnapshotKey;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncRegistry;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.RouteSnapshotStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.exceptions.MissingDataException;
import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public class SnapshotUploadHandler implements OperationHandler {

  private final TransactionRunner database;

  private final FlowRouteStore routes;

  private final RouteApi api;

  private final FutureExecutor executor;

  private final RouteSnapshotSyncRegistry snapshots;

  private final RouteSnapshotStore routeStore;

  private SnapshotUploadHandler(
      TransactionRunner database,
      FlowRouteStore routes,
      RouteApi api,
      FutureExecutor executor,
      RouteSnapshotSyncRegistry snapshots,
      RouteSnapshotStore routeStore) {

    this.database = database;
    this.routes = routes;
    this.api = api;
    this.executor = executor;
    this.snapshots = snapshots;
    this.routeStore = routeStore;
  }

  public static SnapshotUploadHandler create(
      TransactionRunner database,
      FlowRouteStore routes,
      RouteApi api,
      FutureExecutor executor,
      RouteSnapshotSyncRegistry snapshots,
      RouteSnapshotStore routeStore) {

    return new SnapshotUploadHandler(database, routes, api, executor, snapshots, routeStore);
  }

  @Override
  public ListenableFuture<Void> execute(PendingOperation operation) {
    long version = OperationValidator.getVersion(RoutingOperation.SNAPSHOT_UPLOADED, operation.getOperation(),
                    "Must be SNAPSHOT_UPLOADED operation", operation);

    // Runs in execute itself, so a version other than 1 throws IllegalArgumentException straight
    // to the caller rather than failing the returned future.
    Preconditions.checkArgument( version == 1, "Must be version 1");


    String auth = OperationParamParsers.authTokenFromJson(operation.getAuthToken());
    RouteSnapshotKey requestParams = OperationParamParsers.parseRouteSnapshotKey(operation.getParameters());

    final ListenableFuture requestStatus = executor.submit(
            () -> {
              return uploadSnapshot(auth, requestParams);
            });

    final ListenableFuture result = executor.transform(
            requestStatus, new SnapshotUploadSuccess( this, requestParams));

    // catching wraps the transformed future, so an exception thrown by onUploaded also reaches
    // onUploadFailed.
    return executor.catching(result, Throwable.class, new SnapshotUploadFailure(
            this, requestParams));
  }

  /**
   * The server id can still be empty after the lookup; it is passed on to updateStatus as an
   * Optional either way.
   */
  public ListenableFuture uploadSnapshot(String auth, RouteSnapshotKey params) {
    Optional<Long> foxId = params.getFoxId();
    if (!params.getFoxId().isPresent()) {
      foxId =
          database.callInTransaction(
              transaction -> {
                return routes.findRoute(params.getRouteId()).flatMap(FoxIdOptionalFunction.INSTANCE);
              });
    }

    return api.updateStatus(
        auth, params.getSnapshotId(), params.getRouteId(), foxId, params.getSnapshotTimeMillis());
  }

  /**
   * The registry is notified with a key built from the snapshot and route ids, and only then is
   * the stored snapshot deleted.
   */
  public Void onUploaded(RouteSnapshotKey params, Void result) {
    snapshots.notifyUploadComplete(
        io.foxtrot.android.sdk.route.snapshot.RouteSnapshotKey.of(params.getSnapshotId(), params.getRouteId()));
    routeStore.delete(params.getSnapshotId());
    return null;
  }

  /**
   * Only these two error types drop the stored snapshot; other errors leave it in place.
   * Throwables.propagate always throws, so the future stays failed.
   */
  public Void onUploadFailed(RouteSnapshotKey params, Throwable error) {

    if (error instanceof UnauthorizedException || error instanceof MissingDataException) {
      routeStore.delete(params.getSnapshotId());
    }
    throw Throwables.propagate(error);
  }
}
