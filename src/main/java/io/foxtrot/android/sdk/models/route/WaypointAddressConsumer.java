/*
 * Stores each accepted string as the waypoint's address, overwriting any earlier value; a
 * non-String value fails the cast.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class WaypointAddressConsumer
        implements Consumer {
    public final FlowWaypoint waypoint;

    public WaypointAddressConsumer(FlowWaypoint model) {
        waypoint = model;
    }

    @Override
    public final void accept(Object address) {
        this.waypoint.address = (String) address;
    }
}
