/*
 * Operation handler whose execute submits a DeleteRouteCallable, built from this handler and the
 * operation, to the executor. It exposes two public steps. resolveRoute finds the stored route for
 * a queue group key's leId inside a transaction and maps it through RouteFoxIdMapper to an
 * optional fox id. fetchDelivery sends a cancelRoute request for a fox id, authenticated by the
 * driver's session.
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

public class PrepareDeliveryOperation implements OperationHandler {
    private final TransactionRunner service;
    private final FlowRouteStore store;
    private final RouteApi api;
    private final FutureExecutor executor;

    private PrepareDeliveryOperation(TransactionRunner service, FlowRouteStore store, RouteApi api, FutureExecutor executor) {

        this.service = service;
        this.store = store;
        this.api = api;
        this.executor = executor;
    }

    public static PrepareDeliveryOperation create(TransactionRunner service, FlowRouteStore store, RouteApi api, FutureExecutor executor) {
        return new PrepareDeliveryOperation(service, store, api, executor);
    }

    @Override
    public ListenableFuture<Void> execute(PendingOperation operation) {
        return executor.submit(new DeleteRouteCallable(this, operation));
    }

    public Optional<Long> resolveRoute(QueueGroupKey key) {
        // The result is empty when findRoute finds no route or when RouteFoxIdMapper yields
        // nothing for it.
        return service.callInTransaction(transaction -> store.findRoute(key.getLeId().getId())
                .flatMap(RouteFoxIdMapper.INSTANCE));
    }

    public ListenableFuture<Void> fetchDelivery(DriverInfo route, Long foxId) {
        // Issues a route cancel on the server for that fox id. The returned future completes when
        // the API call does.
        return api.cancelRoute(route.getSession(), foxId);
    }
}
