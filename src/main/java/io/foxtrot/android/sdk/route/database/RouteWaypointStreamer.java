/*
 * Turns a stored route into a stream of its waypoints, for flat-mapping routes into waypoints,
 * through one shared stateless instance.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteWaypointStreamer implements Function<FlowRoute, Stream<FlowWaypoint>> {

    public static final RouteWaypointStreamer INSTANCE = new RouteWaypointStreamer();

    private RouteWaypointStreamer() {}

    @Override
    public Stream<FlowWaypoint> apply(FlowRoute route) {
        // The stream follows the order of the list that getFlowWaypoints returns.
        return Stream.of(route.getFlowWaypoints());
    }
}
