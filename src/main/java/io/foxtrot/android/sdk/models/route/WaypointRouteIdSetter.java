package io.foxtrot.android.sdk.models.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;

/**
 * Updates the waypoint bean with the route ID to which it belongs
 */
public final class WaypointRouteIdSetter
        implements Consumer {
    public final FlowRoute route;

    public WaypointRouteIdSetter(FlowRoute model) {
        route = model;
    }

    /**
     * The route id is read per waypoint, so each one gets whatever id the route holds then.
     */
    @Override
    public final void accept(Object waypoint) {
        ((FlowWaypoint) waypoint).setRouteId(this.route.getId());
    }
}
