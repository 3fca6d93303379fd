/*
 * Attaches each accepted delivery to one fixed waypoint: stamps the delivery with the waypoint's
 * id, then appends it to the waypoint's deliveries collection.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class WaypointDeliveryConsumer
        implements Consumer {
    public final FlowWaypoint waypoint;

    public WaypointDeliveryConsumer(FlowWaypoint model) {
        waypoint = model;
    }

    @Override
    public final void accept(Object delivery) {
        ((FlowDelivery) delivery).setWaypoint(waypoint.getId());
        waypoint.deliveries.add((FlowDelivery) delivery);
    }
}
