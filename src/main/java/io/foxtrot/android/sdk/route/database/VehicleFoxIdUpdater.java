/*
 * Sets a FlowVehicle's fox id from the vehicle of the stored InternalRoute. When the route has no
 * vehicle, the fox id becomes an empty Optional.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowVehicle;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.InternalVehicle;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class VehicleFoxIdUpdater implements Consumer<FlowVehicle> {

    public final InternalRoute route;

    public VehicleFoxIdUpdater(InternalRoute route) {
        this.route = route;
    }

    @Override
    public void accept(FlowVehicle flowVehicle) {
        flowVehicle.setFoxId(route.getVehicle().map(InternalVehicle::getFoxId));
    }

}
