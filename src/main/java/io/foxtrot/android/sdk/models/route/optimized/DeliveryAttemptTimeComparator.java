/*
 * Orders delivery attempts by their timestamp in epoch milliseconds, earliest first, and gives one
 * shared instance since the comparator holds no state.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.deps.google.guava.primitives.Longs;

import java.util.Comparator;

/**
 * Orders delivery attempts by their timestamp.
 */
public final class DeliveryAttemptTimeComparator implements Comparator<OptimizedDeliveryAttempt> {

  private DeliveryAttemptTimeComparator() {
  }

  @Override
  public int compare(OptimizedDeliveryAttempt lhs, OptimizedDeliveryAttempt rhs) {
    // Longs.compare avoids the overflow that subtracting two millisecond values could cause; an
    // attempt with a null timestamp makes this throw.
    return Longs.compare(lhs.getTimestamp().getMillis(), rhs.getTimestamp().getMillis());
  }

  /**
   * The private constructor leaves this constant as the only instance.
   */
  public static final DeliveryAttemptTimeComparator INSTANCE = new DeliveryAttemptTimeComparator();

}
