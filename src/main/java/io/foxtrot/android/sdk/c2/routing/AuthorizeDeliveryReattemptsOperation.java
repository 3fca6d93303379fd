/*
 * Handles an authorize-delivery-reattempts operation with the same pipeline as the add-attempts
 * handler, but without wrapping the attempts. After the name and version 1 checks, it parses
 * attempts by device token. It then reuses AddDeliveryAttemptsOperation's lookup and remap helpers
 * to key them by fox id and sends them to mapStopIds. The returned id map is stored through
 * ReattemptStoreFunction, which calls back into storeFoxIds.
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

public class AuthorizeDeliveryReattemptsOperation implements OperationHandler {
    private final TransactionRunner service;
    private final FlowRouteStore store;
    private final RouteApi api;
    private final FutureExecutor executor;

    private AuthorizeDeliveryReattemptsOperation(TransactionRunner service, FlowRouteStore store, RouteApi api, FutureExecutor executor) {

        this.service = service;
        this.store = store;
        this.api = api;
        this.executor = executor;
    }

    public static AuthorizeDeliveryReattemptsOperation create(TransactionRunner service, FlowRouteStore store, RouteApi api, FutureExecutor executor) {
        return new AuthorizeDeliveryReattemptsOperation(service, store, api, executor);
    }

    @Override
    public ListenableFuture<Void> execute(PendingOperation operation) {
        // Defers all work to the executor, so validation errors surface through the executor
        // rather than on the caller's thread.
        return executor.submit(() -> executeAuthorize(operation));
    }

    public ListenableFuture<Void> executeAuthorize(PendingOperation operation) {
        String op = operation.getOperation();

        // Validity means checkOperation returned exactly 1. checkVersion turns that flag into the
        // DriverInfo used for the API session.
        boolean isValidVersion = OperationValidator.checkOperation(RoutingOperation.AUTHORIZE_DELIVERY_REATTEMPTS, op, "Must be AUTHORIZE_DELIVERY_REATTEMPTS operation", operation) == 1;
        DriverInfo route = OperationValidator.checkVersion(isValidVersion, "Must be version 1",
                operation);

        DeliveryAttempts parameter = OperationParamParsers.parseDeliveryAttempts(operation.getParameters());
        // Tokens that have no fox id of their own and no stored delivery with one are dropped
        // during the remap.
        Map<String, Long> foxIds = AddDeliveryAttemptsOperation.lookupFoxIds(service, store, parameter.getAttemptsByDeliveryId().keySet());
        Multimap reattempts = AddDeliveryAttemptsOperation.remapByFoxId(parameter.getAttemptsByDeliveryId(), foxIds);

        // An empty remapped multimap skips the network call and completes immediately with null.
        // Otherwise the store update waits for mapStopIds.
        ListenableFuture<Void> update = reattempts.isEmpty()
                ? Futures.<Void>immediateFuture(null)
                : executor.transform(api.mapStopIds(route.getSession(), reattempts), new ReattemptStoreFunction(this));

        return update;
    }

    /**
     * Receives the API's id map through ReattemptStoreFunction and writes it in a single
     * transaction.
     */
    public Void storeFoxIds(Map<String, Long> foxIds) {
        service.runInTransaction(transaction -> {
            store.updateFoxIds(foxIds);
        });
        return null;
    }
}
