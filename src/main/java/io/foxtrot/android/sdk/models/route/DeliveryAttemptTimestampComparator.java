/*
 * Shared stateless comparator that orders delivery attempts by timestamp millis, earliest first.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.deps.google.guava.primitives.Longs;

import java.util.Comparator;

public final class DeliveryAttemptTimestampComparator
        implements Comparator {
    public static final DeliveryAttemptTimestampComparator INSTANCE =
            new DeliveryAttemptTimestampComparator();

    /**
     * Private so INSTANCE stays the only instance.
     */
    private DeliveryAttemptTimestampComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        OptimizedDeliveryAttempt attempt1 = (DeliveryAttempt2) first;
        OptimizedDeliveryAttempt attempt2 = (DeliveryAttempt2) second;
        // Longs.compare avoids subtraction overflow: timestamps 1000 and 2000 give a negative
        // result, so the 1000 attempt sorts first.
        return Longs.compare(attempt1.getTimestamp().getMillis(), attempt2.getTimestamp().getMillis());
    }
}
