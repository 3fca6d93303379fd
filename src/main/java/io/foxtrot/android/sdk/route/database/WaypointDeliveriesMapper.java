/*
 * Turns one FlowWaypoint into a stream over its getFlowDeliveries list. Used with flatMap, it
 * expands a stream of waypoints into all their deliveries.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class WaypointDeliveriesMapper implements Function<FlowWaypoint, Stream<FlowDelivery>> {

    public static final WaypointDeliveriesMapper INSTANCE = new WaypointDeliveriesMapper();

    private WaypointDeliveriesMapper() {
    }

    @Override
    public Stream<FlowDelivery> apply(FlowWaypoint waypoint) {
        return Stream.of(waypoint.getFlowDeliveries());
    }

}
