/*
 * Copies the latitude and longitude of an accepted Location onto a fixed waypoint's coordinate
 * fields, replacing both from the same location.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class WaypointLocationConsumer
        implements Consumer {
    public final FlowWaypoint waypoint;

    public WaypointLocationConsumer(FlowWaypoint model) {
        waypoint = model;
    }

    @Override
    public final void accept(Object value) {
        Location location = (Location) value;
        this.waypoint.latitude = location.getLatitude();
        this.waypoint.longitude = location.getLongitude();
    }
}
