/*
 * Builds and saves a new local route record from a Route, under an id the caller chooses. Each
 * waypoint is paired with its position and converted by WaypointToFlowWaypoint. Route fields are
 * copied, with warehouses converted by DbRouteRepository.toLocalWarehouse. The waypoints are
 * attached before the single save.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowVehicle;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;

public final class RouteCreator implements Function<DatabaseDefinition, FlowRoute> {

    public final Route route;

    public final String routeId;

    public RouteCreator(Route route, String routeId) {
        this.route = route;
        this.routeId = routeId;
    }

    @Override
    public FlowRoute apply(DatabaseDefinition rwwrapper) {
        List<FlowWaypoint> waypoints = StreamCollectors.indexed(
                route.getWaypoints()).map(WaypointToFlowWaypoint.INSTANCE).collect(StreamCollectors.toList());
        // A new route starts as not started with version -1; RouteUpdater later overwrites both
        // from an InternalRoute. A null vehicle becomes an empty Optional rather than a
        // FlowVehicle.
        FlowRoute dbModel = FlowRoute.create(routeId)
                .setStartTime(route.getStartTime())
                .setHasStarted(false)
                .setVersion(-1)
                .setStartingWarehouse(DbRouteRepository.toLocalWarehouse(route.getStartingWarehouse()))
                .setEndingWarehouse(DbRouteRepository.toLocalWarehouse(route.getEndingWarehouse()))
                .setVehicle(Optional.ofNullable(route.getVehicle()).map(FlowVehicle::create))
                .setName(route.getName());
        dbModel.addWaypoints(waypoints);
        // Saving comes last, after every field and the waypoint list are set on dbModel.
        dbModel.save();
        return dbModel;
    }
}
