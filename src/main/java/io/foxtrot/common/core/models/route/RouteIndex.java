/*
 * Declares lookup maps keyed by string id that link waypoints, deliveries and attempts, together
 * with a route hash code and route id.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface RouteIndex {

    Map<String, OptimizedWaypoint> getWaypointsById();

    Map<String, OptimizedDelivery> getDeliveriesById();

    Map<String, OptimizedWaypoint> getWaypointsByDeliveryId();

    Map<String, OptimizedDelivery> getDeliveriesByAttemptId();

    Map<String, OptimizedDeliveryAttempt> getAttemptsById();

    int getRouteHashCode();

    String getRouteId();
}
