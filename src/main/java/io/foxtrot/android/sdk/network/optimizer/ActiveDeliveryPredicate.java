/*
 * Decides whether an optimized delivery still counts as active, judged only by its latest attempt;
 * the shared INSTANCE is what ActiveRoutePredicate applies to each delivery of a stop.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.deps.annimon.stream.function.Predicate;

final class ActiveDeliveryPredicate implements Predicate<OptimizedDelivery> {
  static final ActiveDeliveryPredicate INSTANCE = new ActiveDeliveryPredicate();

  private ActiveDeliveryPredicate() {
    super();
  }

  @Override
  public boolean test(final OptimizedDelivery t) {
    final OptimizedDeliveryAttempt latest = t.getLatestAttempt();
    // A delivery with no attempt at all is inactive, as is one whose latest attempt is
    // AUTHORIZE_REATTEMPT; any other status counts as active.
    return latest != null && latest.getStatus() != DeliveryStatus.AUTHORIZE_REATTEMPT;
  }
}
