/*
 * Declares one factory method for each pending-operation kind, fifteen in all. Each method takes
 * the pending-operation config and returns the OperationHandler that runs operations of that kind.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.android.sdk.pendingoperations.PendingOperationConfig;

public interface HandlerFactory {

  /**
   * Implementations may ignore config; DefaultHandlerFactory reads it only when building the
   * poll-import handler.
   */
  OperationHandler createNetworkCheck(PendingOperationConfig config);

  OperationHandler createRouteCreate(PendingOperationConfig config);

  OperationHandler createRouteUpdate(PendingOperationConfig config);

  OperationHandler createRouteCancel(PendingOperationConfig config);

  OperationHandler createTemporalRouteMeta(PendingOperationConfig config);

  OperationHandler createRouteDataFetch(PendingOperationConfig config);

  OperationHandler createRouteSync(PendingOperationConfig config);

  OperationHandler createPhotoUpload(PendingOperationConfig config);

  OperationHandler createPollImportRouteStatus(PendingOperationConfig config);

  OperationHandler createRouteEndedTimestamp(PendingOperationConfig config);

  OperationHandler createRouteDataDelete(PendingOperationConfig config);

  OperationHandler createSnapshotUploaded(PendingOperationConfig config);

  OperationHandler createSendDeviceInfo(PendingOperationConfig config);

  OperationHandler createDeleteRoute(PendingOperationConfig config);

  OperationHandler createStartRoute(PendingOperationConfig config);
}
