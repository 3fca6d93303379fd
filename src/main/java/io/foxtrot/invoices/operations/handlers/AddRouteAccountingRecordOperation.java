/*
 * Runs a queued route accounting record. It checks the operation's name and version, decodes the
 * auth token and the RouteAccounting parameters, resolves the route's foxId and submits the record
 * to the remote. The foxId comes from the stored token if present, and otherwise from a new route
 * store lookup by local id. Without a foxId the result is a failed future.
 */
package io.foxtrot.invoices.operations.handlers;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.common.core.exceptions.MissingDataException;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.accounting.RouteAccounting;
import io.foxtrot.invoices.accounting.json.AccountingGson;
import io.foxtrot.invoices.models.InvoiceOperation;
import io.foxtrot.invoices.remote.RouteAccountingRemote;

public class AddRouteAccountingRecordOperation implements OperationHandler {
    private final FutureExecutor executor;
    private final RouteAccountingRemote remote;
    private final FlowRouteStore routeStore;

    private AddRouteAccountingRecordOperation(FutureExecutor executor, RouteAccountingRemote remote, FlowRouteStore routeStore) {
        this.executor = executor;
        this.remote = remote;
        this.routeStore = routeStore;
    }

    public static AddRouteAccountingRecordOperation create(FutureExecutor executor, RouteAccountingRemote remote, FlowRouteStore routeStore) {
        return new AddRouteAccountingRecordOperation(executor, remote, routeStore);
    }

    @Override
    public ListenableFuture<Void> execute(final PendingOperation operation) {
        // The handler body is passed to the executor as a task rather than being run directly
        // here.
        return executor.submit(() -> addRouteAccountingRecord(operation));
    }

    public ListenableFuture addRouteAccountingRecord(PendingOperation operation) {
        // Guava's checkArgument throws IllegalArgumentException if the operation was routed here
        // with another name, or with any version other than the 1 that the factory writes.
        Preconditions.checkArgument(operation.getOperation().equals(InvoiceOperation.ADD_ROUTE_ACCOUNTING_RECORD.getOperation()), "Must be ADD_ROUTE_ACCOUNTING_RECORD operation");
        Preconditions.checkArgument(operation.getVersion() == 1, "Must be version 1");
        final String authToken = OperationParamParsers.authTokenFromJson(operation.getAuthToken());
        final RouteAccounting accounting = AccountingGson.routeAccountingFromJson(operation.getParameters());
        Optional<Long> foxId = accounting.getRouteId().getFoxId();
        // Example: a token (r1, empty) with route r1 stored under foxId 42 submits to 42. If r1 is
        // missing or its foxId is null, the MissingDataException below is returned inside a failed
        // future instead of being thrown.
        if (!foxId.isPresent()) {
            foxId = routeStore.findRoute(accounting.getRouteId().getId()).flatMap(RouteFoxIdOptionalFunction.INSTANCE);
        }

        if (!foxId.isPresent()) {
            return Futures.immediateFailedFuture(new MissingDataException("Missing foxID for route: " + accounting.getRouteId()));
        } else {
            return remote.submitAccounting(authToken, foxId.get(), accounting.getRecord());
        }
    }
}
