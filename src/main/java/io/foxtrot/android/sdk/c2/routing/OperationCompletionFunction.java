/*
 * Guava Function that, on receiving a Void result, tells the target handler that the meta ids it
 * holds were saved. It passes the result along and returns null.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.android.sdk.operations.models.RouteMetaIds;
import io.foxtrot.deps.google.guava.base.Function;

public final class OperationCompletionFunction implements Function {
    public final TemporalRouteMetaHandler target;
    public final RouteMetaIds operation;

    public OperationCompletionFunction(TemporalRouteMetaHandler target, RouteMetaIds operation) {
        this.target = target;
        this.operation = operation;
    }

    @Override
    public final Object apply(Object obj) {
        Void voidR = (Void) obj;

        TemporalRouteMetaHandler temporalRouteMetaHandler = this.target;
        RouteMetaIds routeMetaIds = this.operation;

        temporalRouteMetaHandler.onMetaSaved(routeMetaIds, voidR);

        return null;
    }
}
