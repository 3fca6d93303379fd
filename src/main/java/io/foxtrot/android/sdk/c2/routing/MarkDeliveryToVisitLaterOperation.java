/*
 * Handles a mark-delivery-to-visit-later operation using the same steps as the reattempt handler.
 * It checks the name and version 1, parses attempts by device token, and keys them by fox id using
 * AddDeliveryAttemptsOperation's helpers. It then sends them to mapStopIds. The returned map goes
 * to MapApplyFunction, which is given this handler. Its storeFoxIds writes an id map to the store
 * within a transaction.
 */
package io.foxtrot.android.sdk.c2.routing;

import app.api.RouteApi;

import support.operations.checks.helpers.OperationValidator;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.operations.models.DeliveryAttempts;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.google.guava.collect.Multimap;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Map;

public class MarkDeliveryToVisitLaterOperation implements OperationHandler {

    private final TransactionRunner service;
    private final FlowRouteStore store;
    private final RouteApi api;
    private final FutureExecutor executor;

    private MarkDeliveryToVisitLaterOperation(TransactionRunner service, FlowRouteStore store, RouteApi api, FutureExecutor executor) {

        this.service = service;
        this.store = store;
        this.api = api;
        this.executor = executor;
    }

    public static MarkDeliveryToVisitLaterOperation create(TransactionRunner service, FlowRouteStore store, RouteApi api, FutureExecutor executor) {
        return new MarkDeliveryToVisitLaterOperation(service, store, api, executor);
    }

    /**
     * Writes the given id map through updateFoxIds in one transaction and returns null so it can
     * serve as a Void function result.
     */
    public Void storeFoxIds(Map<String, Long> foxIds) {
        service.runInTransaction(transaction -> {
            store.updateFoxIds(foxIds);
        });
        return null;
    }

    @Override
    public ListenableFuture<Void> execute(PendingOperation operation) {
        // Defers validation and the API call to the executor.
        return executor.submit(() -> executeMarkVisitLater(operation));
    }

    public ListenableFuture<Void> executeMarkVisitLater(PendingOperation operation) {
        String op = operation.getOperation();

        // The operation is valid only when checkOperation returns exactly 1. checkVersion then
        // supplies the DriverInfo whose session is sent to the API.
        boolean isValidVersion = OperationValidator.checkOperation(RoutingOperation.MARK_DELIVERY_TO_VISIT_LATER, op, "Must be MARK_DELIVERY_TO_VISIT_LATER operation", operation) == 1;
        DriverInfo route = OperationValidator.checkVersion(isValidVersion, "Must be version 1",
                operation);

        DeliveryAttempts parameter = OperationParamParsers.parseDeliveryAttempts(operation.getParameters());
        // Resolves all device tokens in one transaction. Entries resolvable neither from the token
        // nor from the store are dropped by the remap.
        Map<String, Long> foxIds = AddDeliveryAttemptsOperation.lookupFoxIds(service, store, parameter.getAttemptsByDeliveryId().keySet());
        Multimap reattempts = AddDeliveryAttemptsOperation.remapByFoxId(parameter.getAttemptsByDeliveryId(), foxIds);

        // With nothing left to send, the request is skipped and null is returned at once.
        // Otherwise MapApplyFunction runs only after mapStopIds completes.
        ListenableFuture<Void> update = reattempts.isEmpty()
                ? Futures.<Void>immediateFuture(null)
                : executor.transform(api.mapStopIds(route.getSession(), reattempts), new MapApplyFunction(this));

        return update;
    }
}
