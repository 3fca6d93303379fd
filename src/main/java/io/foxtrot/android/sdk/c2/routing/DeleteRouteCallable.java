/*
 * Resolves the server id of the route named in a DELETE_ROUTE operation and starts a delivery
 * fetch for it through the given PrepareDeliveryOperation, returning that fetch's future. The id
 * is read from the operation parameters when present and otherwise looked up through the handler.
 * When neither source yields an id, the callable completes successfully with null instead of
 * failing.
 */
package io.foxtrot.android.sdk.c2.routing;

import support.operations.checks.helpers.OperationValidator;

import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.operations.models.QueueGroupKey;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Objects;
import io.foxtrot.deps.google.guava.util.concurrent.AsyncCallable;

public final class DeleteRouteCallable implements AsyncCallable<Void> {

  public final PrepareDeliveryOperation handler;

  public final PendingOperation request;

  public DeleteRouteCallable(
      PrepareDeliveryOperation handler,
      PendingOperation request) {
    this.handler = handler;
    this.request = request;
  }

  @Override
  public final ListenableFuture call() {
    PrepareDeliveryOperation handler = this.handler;
    PendingOperation request = this.request;
    // Throws NullPointerException at once if no handler was supplied, before any parsing.
    Objects.requireNonNull(handler);

    long version = OperationValidator.getVersion(RoutingOperation.DELETE_ROUTE, request.getOperation(),
            "Must be DELETE_ROUTE operation", request);

    // The version == 1 condition is passed in with its failure message; the returned driver info
    // is later used for the fetch.
    final DriverInfo driverInfo = OperationValidator.requireDriverInfo(version == 1, "Must be version 1", request);
    final QueueGroupKey queueGroupKey =
        OperationParamParsers.parseQueueGroupKey(request.getParameters());

    Optional<Long> foxId = queueGroupKey.getLeId().getFoxId();

    // The handler lookup runs only when the parameters carry no server id.
    if (!foxId.isPresent()) {
      foxId = handler.resolveRoute(queueGroupKey);
    }

    Optional<ListenableFuture> fetched =
            foxId.map(
                    (Long route) -> {
                      return handler.fetchDelivery(driverInfo, route);
                    });

    // An empty id yields an already-completed null future, so the caller sees success even though
    // nothing was fetched.
    ListenableFuture returnVal = fetched.orElse(Futures.immediateFuture(null));

    return returnVal;
  }
}
