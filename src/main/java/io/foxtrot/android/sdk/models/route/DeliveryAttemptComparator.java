/*
 * Supplies one shared comparator that orders FlowDeliveryAttempt objects by the natural order of
 * their timestamps, for example for sorting attempt lists.
 */
package io.foxtrot.android.sdk.models.route;

import java.util.Comparator;

// Orders delivery attempts by timestamp
public final class DeliveryAttemptComparator implements Comparator {
    /**
     * Single shared instance; the private constructor stops any other from being made.
     */
    public static final DeliveryAttemptComparator INSTANCE = new DeliveryAttemptComparator();

    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be FlowDeliveryAttempt, or the cast throws ClassCastException.
        FlowDeliveryAttempt flowDeliveryAttempt = (FlowDeliveryAttempt) first;
        FlowDeliveryAttempt flowDeliveryAttempt2 = (FlowDeliveryAttempt) second;
        // The first timestamp must be non-null, since compareTo is called on it; the result keeps
        // compareTo's sign, so earlier timestamps sort first.
        return flowDeliveryAttempt.getTimestamp().compareTo(flowDeliveryAttempt2.getTimestamp());
    }

    private DeliveryAttemptComparator() {
    }
}
