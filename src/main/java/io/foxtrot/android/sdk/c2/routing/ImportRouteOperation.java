/*
 * Handles an import-route operation. After checking the name and version 1, it parses the driver
 * route and asks the route API for a server route id, using the session token. It then renames the
 * local route in the RouteEventSink from the parsed route's id to the returned one. execute runs
 * this on the executor and maps the outcome through NullRouteFunction to the Void future the
 * interface requires.
 */
package io.foxtrot.android.sdk.c2.routing;

import app.api.RouteApi;

import support.operations.checks.helpers.OperationValidator;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.operations.models.DriverRoute;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public class ImportRouteOperation implements OperationHandler {
    private final RouteApi api;
    private final RouteEventSink store;
    private final FutureExecutor executor;

    private ImportRouteOperation(RouteApi api, RouteEventSink store, FutureExecutor executor) {
        this.api = api;
        this.store = store;
        this.executor = executor;
    }

    public static ImportRouteOperation create(RouteApi api, RouteEventSink store, FutureExecutor executor) {
        return new ImportRouteOperation(api, store, executor);
    }

    @Override
    public ListenableFuture<Void> execute(PendingOperation operation) {
        // The import's result passes through NullRouteFunction.INSTANCE to produce the
        // ListenableFuture<Void> that OperationHandler declares.
        return executor.transform(executor.submit(() -> executeImport(operation)), NullRouteFunction.INSTANCE);
    }

    /**
     * Returns a raw future that completes with the parsed route once the rename has run.
     */
    public ListenableFuture executeImport(PendingOperation operation) {
        String op = operation.getOperation();

        boolean isValidVersion = OperationValidator.checkOperation(
                RoutingOperation.IMPORT_ROUTE, op, "Must be IMPORT_ROUTE operation",
                operation
        ) == 1;

        DriverInfo route = OperationValidator.checkVersion(
                isValidVersion,
                "Must be version 1",
                operation
        );

        DriverRoute parcel = OperationParamParsers.parseDriverRoute(operation.getParameters());
        // Unlike the other route handlers, this call passes the session's token string rather than
        // the session object.
        ListenableFuture<String> wat = api.fetchRouteId(route.getSession().getToken(), parcel.getRoute());

        // Once the server assigns an id, the local route is renamed to it
        ListenableFuture importer = executor.transform(wat, routeId -> {
                // This runs inside the transform callback, so the rename happens only after the
                // server id arrives. The old id comes from the parsed route.
                store.renameRoute(route, parcel.getRoute().getId(), routeId);
                return parcel.getRoute();
        });

        return importer;
    }
}
