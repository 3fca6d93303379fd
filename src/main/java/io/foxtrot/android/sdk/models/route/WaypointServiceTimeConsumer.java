/*
 * Stores each accepted Long as the fixed waypoint's service time in seconds, replacing the
 * previous value; other types fail the cast.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class WaypointServiceTimeConsumer
        implements Consumer {
    public final FlowWaypoint waypoint;

    public WaypointServiceTimeConsumer(FlowWaypoint model) {
        waypoint = model;
    }

    @Override
    public final void accept(Object serviceTime) {
        waypoint.serviceTimeInSeconds = (Long) serviceTime;
    }
}
