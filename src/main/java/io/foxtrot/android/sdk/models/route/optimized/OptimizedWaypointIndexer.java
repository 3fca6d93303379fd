/*
 * Consumer that fills five shared lookup maps from a route's waypoints. Each waypoint is filed by
 * id, and its deliveries are handed to a new OptimizedDeliveryIndexer, which in turn hands their
 * attempts to an OptimizedDeliveryAttemptIndexer. After a stream of waypoints passes through, the
 * maps resolve waypoints, deliveries and attempts by id, and find a delivery's waypoint and an
 * attempt's delivery.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Map;

/**
 * Indexes a waypoint by id together with its deliveries and their attempts.
 */
public final class OptimizedWaypointIndexer implements Consumer<OptimizedWaypoint> {
  public final Map<String, OptimizedWaypoint> waypointsById;
  public final Map<String, OptimizedDelivery> deliveriesById;

  public final Map<String, OptimizedDeliveryAttempt > attemptsById;
  public final Map<String, OptimizedDelivery> deliveryByAttemptId;

  /**
   * Keyed by delivery id; it is filled by OptimizedDeliveryIndexer, not by this class.
   */
  public final Map<String, OptimizedWaypoint> deliveryWaypoints;

  /**
   * deliveryWaypoints is the third argument here but the second in OptimizedDeliveryIndexer's
   * constructor, so callers must watch the order when passing the maps.
   */
  public OptimizedWaypointIndexer(Map<String, OptimizedWaypoint> waypointsById, Map<String, OptimizedDelivery> deliveriesById, Map<String, OptimizedWaypoint> deliveryWaypoints, Map<String, OptimizedDeliveryAttempt> attemptsById, Map<String, OptimizedDelivery> deliveryByAttemptId) {
    this.waypointsById = waypointsById;
    this.deliveriesById = deliveriesById;
    this.attemptsById = attemptsById;
    this.deliveryByAttemptId = deliveryByAttemptId;
    this.deliveryWaypoints = deliveryWaypoints;
  }

  @Override
  public final void accept(final OptimizedWaypoint waypoint) {
    // A repeated waypoint id replaces the earlier entry.
    waypointsById.put(waypoint.getId(), waypoint);
    // A new delivery indexer per waypoint carries this waypoint, so every delivery under it maps
    // back to it.
    Stream.of(waypoint.getDeliveries()).forEach(new OptimizedDeliveryIndexer(deliveriesById, deliveryWaypoints, waypoint, attemptsById, deliveryByAttemptId));
  }
}
