/*
 * Applies an InternalRoute to the stored route with the same id and saves it. apply loads the
 * route or throws NotFoundException, then copies the route-level fields and the vehicle fox id. It
 * hands each indexed incoming waypoint to WaypointUpdater together with a map of the stored
 * waypoints by id. It then re-sorts the stored waypoints, updates both warehouses and saves once.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.utils.FunctionUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RouteUpdater implements Function<DatabaseDefinition, FlowRoute> {

    public final DbRouteRepository repository;

    public final InternalRoute routeModel;

    public RouteUpdater(DbRouteRepository repository, InternalRoute routeModel) {
        this.repository = repository;
        this.routeModel = routeModel;
    }

    @Override
    public FlowRoute apply(DatabaseDefinition rwwrapper) {
        FlowRoute updatedRoute = repository.findRoute(routeModel.getId())
                .orElseThrow(NotFoundException::new);
        updatedRoute.setFoxId(routeModel.getFoxId())
                .setHasStarted(routeModel.hasRouteStarted())
                .setVersion(routeModel.getVersion())
                .setOptimizable(routeModel.isOptimizable())
                .setRemainingRoutePolyline(routeModel.getRemainingRoutePolyline());
        updatedRoute.getFlowVehicle().ifPresent(new VehicleFoxIdUpdater(routeModel));
        List<FlowWaypoint> dbModels = updatedRoute.getFlowWaypoints();
        List<InternalWaypoint> routeWaypoints = routeModel.getInternalWaypoints();
        // Keying by id lets WaypointUpdater look up stored waypoints by id instead of scanning the
        // list for each incoming waypoint.
        Map<String, FlowWaypoint> existingWaypoints = (Map<String, FlowWaypoint>) Stream.of(dbModels)
                .collect(StreamCollectors.toMap(FlowWaypoint::getId, FunctionUtils.identity()));
        StreamCollectors.indexed(routeWaypoints).forEach(new WaypointUpdater(existingWaypoints));
        // Sorting comes after every WaypointUpdater call, so the order reflects the values those
        // calls set.
        Collections.sort(dbModels, WaypointSequenceComparator.INSTANCE);
        updatedRoute.getStartingFlowWarehouse().setMutableData(routeModel.getStartingWarehouse());
        updatedRoute.getEndingFlowWarehouse().setMutableData(routeModel.getEndingWarehouse());
        // The single save comes after all fields, waypoints and warehouses have been changed.
        updatedRoute.save();
        return updatedRoute;
    }
}
