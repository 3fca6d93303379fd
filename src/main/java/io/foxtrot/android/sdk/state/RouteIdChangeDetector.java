/*
 * Predicate for RouteStateDispatcher: apply receives the previously dispatched route and returns
 * true when its id does not equal the id of the route held here.
 */
package io.foxtrot.android.sdk.state;

import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteIdChangeDetector implements Function {
    public final OptimizedRoute route;

    @Override
    public final Object apply(Object obj) {
        return !((OptimizedRoute) obj).getId().equals(this.route.getId());
    }

    public RouteIdChangeDetector(OptimizedRoute optimizedRoute) {
        this.route = optimizedRoute;
    }
}
