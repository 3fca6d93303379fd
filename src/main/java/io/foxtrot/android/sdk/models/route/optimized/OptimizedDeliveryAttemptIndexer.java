/*
 * Consumer used while walking a delivery's attempts: each attempt is filed by id, and the delivery
 * given at construction is recorded as its owner.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Map;

/**
 * Indexes a delivery attempt by id, remembering the delivery it belongs to.
 */
public final class OptimizedDeliveryAttemptIndexer implements Consumer<OptimizedDeliveryAttempt> {

  /**
   * The maps are shared with the caller and filled in place; this class never creates or clears
   * them.
   */
  public final Map<String, OptimizedDeliveryAttempt> attemptsById;
  public final Map<String, OptimizedDelivery> deliveryByAttemptId;
  public final OptimizedDelivery delivery;

  public OptimizedDeliveryAttemptIndexer(Map<String, OptimizedDeliveryAttempt> attemptsById, Map<String, OptimizedDelivery> deliveryByAttemptId,
      OptimizedDelivery delivery) {
    this.attemptsById = attemptsById;
    this.deliveryByAttemptId = deliveryByAttemptId;
    this.delivery = delivery;
  }

  @Override
  public final void accept(OptimizedDeliveryAttempt attempt) {
    // Both maps are keyed by the same attempt id, so after accept they stay in step. A second
    // attempt with an id already present replaces the earlier entry in both maps.
    attemptsById.put(attempt.getId(), attempt);
    deliveryByAttemptId.put(attempt.getId(), delivery);
  }

}
