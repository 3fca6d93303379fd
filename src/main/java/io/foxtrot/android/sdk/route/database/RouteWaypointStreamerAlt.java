/*
 * Maps a stored route to a stream over its waypoint list, with the same behaviour as
 * RouteWaypointStreamer, through one shared instance.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteWaypointStreamerAlt implements Function<FlowRoute, Stream<FlowWaypoint>> {

    public static final RouteWaypointStreamerAlt INSTANCE = new RouteWaypointStreamerAlt();

    private RouteWaypointStreamerAlt() {}

    @Override
    public Stream<FlowWaypoint> apply(FlowRoute route) {
        // No filtering or sorting is applied; the order is that of getFlowWaypoints.
        return Stream.of(route.getFlowWaypoints());
    }
}
