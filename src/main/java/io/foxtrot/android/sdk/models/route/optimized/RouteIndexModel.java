/*
 * Builds a read-only lookup index over one optimized route. fromRoute walks the route's waypoints
 * once with an OptimizedWaypointIndexer that fills five HashMaps, then freezes each map into an
 * ImmutableMap. Waypoints, deliveries and attempts are looked up by ID, delivery IDs lead to
 * waypoints, and attempt IDs lead to deliveries. The route ID and the route's hash code are stored
 * beside the maps, and the getters return the frozen maps directly.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.common.core.models.route.RouteIndex;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RouteIndexModel implements RouteIndex {

    private final String routeId;
    private final int routeHashCode;
    private final Map<String, OptimizedWaypoint> waypointsById;
    private final Map<String, OptimizedDelivery> deliveriesById;
    private final Map<String, OptimizedDeliveryAttempt> attemptsById;
    /**
     * Receives the map that fromRoute builds as waypointsByDeliveryId; getWaypointsByDeliveryId
     * returns it.
     */
    private final Map<String, OptimizedWaypoint> routeWaypointById;
    private final Map<String, OptimizedDelivery> deliveriesByAttemptId;

    private RouteIndexModel(String routeId, int routeHashCode, Map<String, OptimizedWaypoint> waypointsById,
                            Map<String, OptimizedDelivery> deliveriesById,
                            Map<String, OptimizedDeliveryAttempt> attemptsById,
                            Map<String, OptimizedWaypoint> routeWaypointById,
                            Map<String, OptimizedDelivery> deliveriesByAttemptId) {
        this.routeId = routeId;
        this.routeHashCode = routeHashCode;
        this.waypointsById = waypointsById;
        this.deliveriesById = deliveriesById;
        this.attemptsById = attemptsById;
        this.routeWaypointById = routeWaypointById;
        this.deliveriesByAttemptId = deliveriesByAttemptId;
    }

    /**
     * Declares the RouteIndex interface as its return type, but always builds a RouteIndexModel.
     */
    public static RouteIndex fromRoute(OptimizedRoute route) {

        final Map<String, OptimizedWaypoint> waypointsById = new HashMap<>();
        final Map<String, OptimizedDelivery> deliveriesById = new HashMap<>();
        final Map<String, OptimizedDeliveryAttempt> attemptsById = new HashMap<>();
        final Map<String, OptimizedWaypoint> waypointsByDeliveryId = new HashMap<>();
        final Map<String, OptimizedDelivery> deliveriesByAttemptId = new HashMap<>();

        // Keep this argument order in step with the indexer's constructor, which takes
        // waypointsByDeliveryId before attemptsById, unlike this class's constructor.
        final OptimizedWaypointIndexer indexer = new OptimizedWaypointIndexer(
            waypointsById,
            deliveriesById,
            waypointsByDeliveryId,
            attemptsById,
            deliveriesByAttemptId);

        // Each waypoint is passed to the indexer, which writes into the maps above; the maps must
        // be fully filled before the copies below are taken.
        Stream.of(route.getWaypoints()).forEach(indexer);

        // ImmutableMap.copyOf takes a snapshot and throws NullPointerException on a null key or
        // value, so any null the indexer wrote makes fromRoute fail. For a route with no waypoints
        // the indexer never runs, and all five maps are empty.
        return new RouteIndexModel(
            route.getId(),
            route.hashCode(),
            ImmutableMap.copyOf(waypointsById),
            ImmutableMap.copyOf(deliveriesById),
            ImmutableMap.copyOf(attemptsById),
            ImmutableMap.copyOf(waypointsByDeliveryId),
            ImmutableMap.copyOf(deliveriesByAttemptId));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || RouteIndexModel.class != obj.getClass()) {
            return false;
        }

        final RouteIndexModel that = (RouteIndexModel) obj;
        return Objects.equals(this.routeId, that.routeId)
               && Objects.equals(this.routeHashCode, that.routeHashCode)
               && Objects.equals(this.waypointsById, that.waypointsById)
               && Objects.equals(this.deliveriesById, that.deliveriesById)
               && Objects.equals(this.attemptsById, that.attemptsById)
               && Objects.equals(this.routeWaypointById, that.routeWaypointById)
               && Objects.equals(this.deliveriesByAttemptId, that.deliveriesByAttemptId);
    }

    @Override
    public Map<String, OptimizedDeliveryAttempt> getAttemptsById() {
        return attemptsById;
    }

    @Override
    public Map<String, OptimizedDelivery> getDeliveriesByAttemptId() {
        return deliveriesByAttemptId;
    }

    @Override
    public Map<String, OptimizedDelivery> getDeliveriesById() {
        return deliveriesById;
    }

    @Override
    public int getRouteHashCode() {
        return routeHashCode;
    }

    @Override
    public String getRouteId() {
        return routeId;
    }

    @Override
    public Map<String, OptimizedWaypoint> getWaypointsByDeliveryId() {
        return routeWaypointById;
    }

    @Override
    public Map<String, OptimizedWaypoint> getWaypointsById() {
        return waypointsById;
    }

    @Override
    public int hashCode() {
        // Leaves out routeHashCode, which equals also checks; equal indexes still get equal hash
        // codes, with only more collisions.
        return Objects.hash(
            this.routeId,
            this.waypointsById,
            this.deliveriesById,
            this.attemptsById,
            this.routeWaypointById,
            this.deliveriesByAttemptId);
    }
}
