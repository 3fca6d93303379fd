/*
 * Predicate for RouteStateDispatcher: apply receives the previously dispatched route and returns
 * true when its ordered waypoint ids differ from those of the route held here.
 */
package io.foxtrot.android.sdk.state;

import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class WaypointIdsChangeDetector implements Function {
    public final OptimizedRoute route;

    /**
     * Order matters: previous [A, B] against current [B, A] gives true, as does [A, B] against [A,
     * B, C]; the same ids in the same order give false, whatever else changed.
     */
    @Override
    public final Object apply(Object obj) {
        return !(Stream.of(((OptimizedRoute) obj).getWaypoints()).map(new Function() {
            @Override
            public final Object apply(Object obj2) {
                return ((OptimizedWaypoint) obj2).getId();
            }
        }).collect(StreamCollectors.toImmutableList()).equals(Stream.of(this.route.getWaypoints()).map(new Function() {
            @Override
            public final Object apply(Object obj2) {
                return ((OptimizedWaypoint) obj2).getId();
            }
        }).collect(StreamCollectors.toImmutableList())));
    }

    public WaypointIdsChangeDetector(OptimizedRoute optimizedRoute) {
        this.route = optimizedRoute;
    }
}
