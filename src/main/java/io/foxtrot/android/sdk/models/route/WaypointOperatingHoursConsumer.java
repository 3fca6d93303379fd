/*
 * Attaches each accepted operating-hours entry to one fixed waypoint: records the waypoint's id on
 * the entry, then appends the entry to the waypoint's operating hours.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class WaypointOperatingHoursConsumer
        implements Consumer {
    public final FlowWaypoint waypoint;

    public WaypointOperatingHoursConsumer(FlowWaypoint model) {
        waypoint = model;
    }

    @Override
    public final void accept(Object hours) {
        ((FlowOperatingHours) hours).setWaypointId(waypoint.getId());
        waypoint.operatingHours.add((FlowOperatingHours) hours);
    }
}
