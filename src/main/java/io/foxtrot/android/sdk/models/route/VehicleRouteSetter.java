package io.foxtrot.android.sdk.models.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;

/**
 * Updates the vehicle model with the id of the assigned route
 */
public final class VehicleRouteSetter
        implements Consumer {
    public final FlowRoute route;

    public VehicleRouteSetter(FlowRoute model) {
        route = model;
    }

    /**
     * The route id is read when each vehicle is accepted, so the route needs its id first.
     */
    @Override
    public final void accept(Object vehicle) {
        ((FlowVehicle) vehicle).setRoute(this.route.getId());
    }
}
