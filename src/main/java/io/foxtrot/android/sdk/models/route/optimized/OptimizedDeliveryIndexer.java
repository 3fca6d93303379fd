/*
 * Consumer used while walking a waypoint's deliveries: each delivery is filed by id and mapped to
 * the waypoint given at construction. It then walks that delivery's attempts with an
 * OptimizedDeliveryAttemptIndexer, so one call fills all four shared maps for a delivery and its
 * attempts.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Map;

/**
 * Indexes a delivery and its attempts by id, remembering the waypoint it belongs to.
 */
public final class OptimizedDeliveryIndexer implements Consumer<OptimizedDelivery> {

  public final Map<String, OptimizedDelivery> deliveriesById;
  public final Map<String, OptimizedWaypoint> deliveryWaypoints;
  public final OptimizedWaypoint waypoint;
  public final Map<String, OptimizedDeliveryAttempt> attemptsById;
  /**
   * All four maps are shared with the caller and filled in place; the two attempt maps are passed
   * on unchanged to the attempt indexer.
   */
  public final Map<String, OptimizedDelivery> deliveryByAttemptId;

  public OptimizedDeliveryIndexer(Map<String, OptimizedDelivery> deliveriesById, Map<String, OptimizedWaypoint> deliveryWaypoints,
      OptimizedWaypoint waypoint, Map<String, OptimizedDeliveryAttempt> attemptsById, Map<String, OptimizedDelivery> deliveryByAttemptId) {
    this.deliveriesById = deliveriesById;
    this.deliveryWaypoints = deliveryWaypoints;
    this.waypoint = waypoint;
    this.attemptsById = attemptsById;
    this.deliveryByAttemptId = deliveryByAttemptId;
  }

  @Override
  public final void accept(final OptimizedDelivery delivery) {
    // A repeated delivery id overwrites the earlier entry in both deliveriesById and
    // deliveryWaypoints.
    deliveriesById.put(delivery.getId(), delivery);
    deliveryWaypoints.put(delivery.getId(), waypoint);
    // A fresh attempt indexer per delivery carries this delivery, so each attempt is mapped to the
    // delivery that holds it.
    Stream.of(delivery.getDeliveryAttempts()).forEach(
        new OptimizedDeliveryAttemptIndexer(attemptsById, deliveryByAttemptId, delivery));
  }

}
