/*
 * Operation handler whose execute submits a FinishRouteCallable, built from this handler and the
 * operation, to the executor. It exposes two public steps. resolveRoute finds the stored route for
 * a queue group key's leId in a transaction and maps it through FoxIdOptionalMapper to an optional
 * fox id. fetchDelivery sends a deleteRoute request for that fox id using the driver's session.
 */
package io.foxtrot.android.sdk.c2.routing;

import app.api.RouteApi;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.operations.models.QueueGroupKey;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public class RefreshDeliveryOperation implements OperationHandler {
    private final TransactionRunner service;
    private final FlowRouteStore store;
    private final RouteApi api;
    private final FutureExecutor executor;

    private RefreshDeliveryOperation(TransactionRunner service, FlowRouteStore store, RouteApi api, FutureExecutor executor) {

        this.service = service;
        this.store = store;
        this.api = api;
        this.executor = executor;
    }

    public static RefreshDeliveryOperation create(TransactionRunner service, FlowRouteStore store, RouteApi api, FutureExecutor executor) {
        return new RefreshDeliveryOperation(service, store, api, executor);
    }

    @Override
    public ListenableFuture<Void> execute(PendingOperation operation) {
        return executor.submit(new FinishRouteCallable(this, operation));
    }

    public Optional<Long> resolveRoute(QueueGroupKey key) {
        // Yields empty when no route is stored for the leId or when FoxIdOptionalMapper returns
        // empty.
        return service.callInTransaction(transaction -> store.findRoute(key.getLeId().getId())
                .flatMap(FoxIdOptionalMapper.INSTANCE));
    }

    public ListenableFuture<Void> fetchDelivery(DriverInfo route, Long foxId) {
        // Deletes the route with that fox id on the server; the future tracks that API call.
        return api.deleteRoute(route.getSession(), foxId);
    }
}
