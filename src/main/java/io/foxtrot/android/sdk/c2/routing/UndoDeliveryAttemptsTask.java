/*
 * Handles UNDO_DELIVERY_ATTEMPTS pending operations by asking the route API to remove stops.
 * execute hands the work to the future executor. The work validates the operation and its version,
 * parses the delivery ids, looks up their fox ids through the lookup shared with adding attempts,
 * and keeps only the ids that resolve. When none resolve, the returned future is already completed
 * with null and no request is made.
 */
package io.foxtrot.android.sdk.c2.routing;

import app.api.RouteApi;
import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.operations.models.DeliveryQueueKey;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Map;
import java.util.Set;

import support.operations.checks.helpers.OperationValidator;

public class UndoDeliveryAttemptsTask implements OperationHandler {
    private final TransactionRunner transactions;
    private final FlowRouteStore operationStore;
    private final RouteApi asyncRunner;
    private final FutureExecutor executor;

    private UndoDeliveryAttemptsTask(TransactionRunner transactions, FlowRouteStore operationStore, RouteApi asyncRunner, FutureExecutor executor) {
        this.transactions = transactions;
        this.operationStore = operationStore;
        this.asyncRunner = asyncRunner;
        this.executor = executor;
    }

    public static UndoDeliveryAttemptsTask create(TransactionRunner transactions, FlowRouteStore operationStore, RouteApi asyncRunner, FutureExecutor executor) {
        return new UndoDeliveryAttemptsTask(transactions, operationStore, asyncRunner, executor);
    }

    @Override
    public ListenableFuture<Void> execute(PendingOperation operation) {
        return executor.submitAsync(() -> undoDeliveryAttempts(operation));
    }

    public ListenableFuture undoDeliveryAttempts(PendingOperation rawOp) {
        String operation = rawOp.getOperation();
        // The same name-and-version check as for finishing a route; requireState yields the driver
        // info whose session is sent with the request.
        DriverInfo driverInfo = OperationValidator.requireState(OperationValidator.requireOperation(RoutingOperation.UNDO_DELIVERY_ATTEMPTS, operation,
                "Must be UNDO_DELIVERY_ATTEMPTS operation", rawOp) == 1, "Must be version 1", rawOp);
        DeliveryQueueKey params = OperationParamParsers.parseUndoDeliveryAttemptsParams(rawOp.getParameters());
        // Builds one map for all the delivery ids, so each one is resolved without a separate
        // lookup.
        Map foxIds = AddDeliveryAttemptsOperation.lookupFoxIds(transactions, operationStore, params.getDeliveryIds());
        // Only entries with a known fox id are sent.
        Set set = (Set) Stream.of(params.getDeliveryIds()).flatMap(new ItemResolveFunction(foxIds)).collect(StreamCollectors.toSet());
        // The set holds each fox id once, so two deliveries sharing one id send it once: with d1
        // and d2 both mapped to 7 and d3 unknown, only 7 is sent, and an empty set skips the
        // request.
        return set.isEmpty() ? Futures.immediateFuture(null) : asyncRunner.removeStops(driverInfo.getSession(), set);
    }
}
