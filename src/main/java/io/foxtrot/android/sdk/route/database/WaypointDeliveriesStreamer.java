/*
 * Returns a stream over the deliveries of one FlowWaypoint, in list order, and an empty list gives
 * an empty stream. It behaves the same as WaypointDeliveriesMapper and
 * WaypointDeliveriesFlatMapper.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class WaypointDeliveriesStreamer implements Function<FlowWaypoint, Stream<FlowDelivery>> {

    public static final WaypointDeliveriesStreamer INSTANCE = new WaypointDeliveriesStreamer();

    private WaypointDeliveriesStreamer() {
    }

    @Override
    public Stream<FlowDelivery> apply(FlowWaypoint flowWaypoint) {
        return Stream.of(flowWaypoint.getFlowDeliveries());
    }
}
