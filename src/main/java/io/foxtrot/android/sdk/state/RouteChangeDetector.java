/*
 * Predicate for RouteStateDispatcher: apply receives the previously dispatched route and returns
 * true unless it equals the route held here, so any difference counts as a change.
 */
package io.foxtrot.android.sdk.state;

import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteChangeDetector implements Function {
    public final OptimizedRoute route;

    @Override
    public final Object apply(Object obj) {
        return !((OptimizedRoute) obj).equals(this.route);
    }

    public RouteChangeDetector(OptimizedRoute optimizedRoute) {
        this.route = optimizedRoute;
    }
}
