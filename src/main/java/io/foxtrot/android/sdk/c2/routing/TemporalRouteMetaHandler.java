/*
 * Uploads temporal route meta records for a TEMPORAL_ROUTE_META operation, with the version
 * deciding where the records come from. Version 1 carries only record ids: the records are read
 * from the store and uploaded, and the upload's result is mapped through
 * OperationCompletionFunction, while onMetaSaved deletes stored records by id. Version 2 carries
 * the records inline and uploads them without touching the store. execute does this work on the
 * caller's thread and returns either the upload future or an already-completed one when nothing is
 * stored.
 */
package io.foxtrot.android.sdk.c2.routing;

import support.operations.checks.helpers.OperationValidator;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.network.DataSyncApi;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.operations.models.RouteMetaIds;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.List;

public class TemporalRouteMetaHandler implements OperationHandler {

  private final TemporalRouteMetaStore stateStore;

  private final DataSyncApi network;

  private final FutureExecutor executor;

  private TemporalRouteMetaHandler(
      TemporalRouteMetaStore stateStore, DataSyncApi network, FutureExecutor executor) {
    this.stateStore = stateStore;
    this.network = network;
    this.executor = executor;
  }

  public static TemporalRouteMetaHandler create(
      TemporalRouteMetaStore stateStore, DataSyncApi network, FutureExecutor executor) {

    return new TemporalRouteMetaHandler(stateStore, network, executor);
  }

  @Override
  public ListenableFuture<Void> execute(PendingOperation operation) {
    long version = OperationValidator.getVersion(RoutingOperation.TEMPORAL_ROUTE_META, operation.getOperation(),
                    "Must be TEMPORAL_ROUTE_META operation", operation);

    ListenableFuture<Void> updated = null;

    if (version == 1) {
      RouteMetaIds ids = OperationParamParsers.parseRouteMetaIds(operation.getParameters());
      List<TemporalRouteMeta> states = stateStore.query(ids.getRouteMetaIds());

      // If the store has no records for these ids there is nothing to send, and the operation
      // completes at once with null.
      if (states.isEmpty()) {
        updated = Futures.immediateFuture(null);
      } else {
        DriverInfo driverInfo = OperationParamParsers.parseAuthToken(operation.getAuthToken());

        ListenableFuture uploaded = network.uploadTemporalRouteMeta( driverInfo.getSession(), states);

        // Clear out stored state on success.
        updated = executor.transform(
                uploaded,
                new OperationCompletionFunction(this, ids));
      }

    } else if (operation.getVersion() == 2) {
      // Version 2 records are parsed from the parameters themselves, so the store is neither read
      // nor cleared.
      List<TemporalRouteMeta> states =
              OperationParamParsers.parseTemporalRouteMetaRequest(operation.getParameters()).getTemporalRouteMetas();

      DriverInfo driverInfo = OperationParamParsers.parseAuthToken(operation.getAuthToken());

      updated = network.uploadTemporalRouteMeta(driverInfo.getSession(), states);
    } else {
      // Any other version throws from execute itself rather than through the returned future.
      throw new IllegalArgumentException("TEMPORAL_ROUTE_META version must be 1 or 2");
    }

    return updated;
  }

  /**
   * Deletes every id in the request, including any id whose record the query did not return.
   */
  public Void onMetaSaved(RouteMetaIds metaIds, Void result) {
    stateStore.deleteByIds(metaIds.getRouteMetaIds());
    return null;
  }
}
