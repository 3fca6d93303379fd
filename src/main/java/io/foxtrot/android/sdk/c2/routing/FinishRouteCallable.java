/*
 * Runs a FINISH_ROUTE pending operation as an asynchronous call. It checks the operation's name
 * and version and takes driver info from that check. It then parses the queue group key and gets a
 * fox id either from the key or by resolving the route. With an id it returns the future from
 * fetchDelivery; without one it returns a future already completed with null.
 */
package io.foxtrot.android.sdk.c2.routing;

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

import support.operations.checks.helpers.OperationValidator;

public final class FinishRouteCallable implements AsyncCallable<Void> {
    public final RefreshDeliveryOperation finisher;
    public final PendingOperation operation;

    @Override
    public final ListenableFuture call() {
        RefreshDeliveryOperation finisher = this.finisher;
        PendingOperation operation = this.operation;
        // Fails fast with a NullPointerException if no finisher was supplied.
        Objects.requireNonNull(finisher);
        String operationName = operation.getOperation();
        // The value returned by requireOperation is compared with 1, and the outcome goes to
        // requireState with the version message. requireState's result is the driver info later
        // passed to fetchDelivery.
        DriverInfo driverInfo = OperationValidator.requireState(OperationValidator.requireOperation(RoutingOperation.FINISH_ROUTE, operationName,
                "Must be FINISH_ROUTE operation", operation) == 1, "Must be version 1", operation);
        QueueGroupKey params = OperationParamParsers.parseQueueGroupKey(operation.getParameters());
        Optional foxId = params.getLeId().getExpiresAt();
        // Uses the fox id from the parameters if present, otherwise looks it up; nothing to finish without one.
        return (ListenableFuture) (!foxId.isPresent() ? finisher.resolveRoute(params) : foxId)
                .map(resolvedFoxId -> finisher.fetchDelivery(driverInfo, (Long) resolvedFoxId))
                .orElse(Futures.immediateFuture(null));
    }

    public FinishRouteCallable(RefreshDeliveryOperation finisher, PendingOperation operation) {
        this.finisher = finisher;
        this.operation = operation;
    }
}
