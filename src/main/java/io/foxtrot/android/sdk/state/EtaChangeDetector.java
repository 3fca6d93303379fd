/*
 * Predicate used by RouteStateDispatcher: apply receives the previously dispatched route and
 * returns true when its ordered list of waypoint ETAs differs from that of the route held here.
 */
package io.foxtrot.android.sdk.state;

import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.deps.annimon.stream.Collectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class EtaChangeDetector implements Function {
    public final OptimizedRoute route;

    /**
     * Lists compare element by element, so previous ETAs [e1, e2] against current [e1, e3] give
     * true, and a different waypoint count always gives true.
     */
    @Override
    public final Object apply(Object obj) {
        OptimizedRoute optimizedRoute = this.route;
        return !Stream.of(((OptimizedRoute) obj).getWaypoints()).map(new Function() {
            @Override
            public final Object apply(Object obj2) {
                return ((OptimizedWaypoint) obj2).getEta();
            }
        }).collect(Collectors.toList()).equals(Stream.of(optimizedRoute.getWaypoints()).map(new Function() {
            @Override
            public final Object apply(Object obj2) {
                return ((OptimizedWaypoint) obj2).getEta();
            }
        }).collect(Collectors.toList()));
    }

    public EtaChangeDetector(OptimizedRoute optimizedRoute) {
        this.route = optimizedRoute;
    }
}
