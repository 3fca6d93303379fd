/*
 * Orders delivery attempts ascending by timestamp, so a stream max picks the latest one, as
 * LatestAttemptSelector does; a null timestamp on the left side throws NullPointerException.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;

import java.util.Comparator;

public final class AttemptTimestampComparator implements
    Comparator<FlowDeliveryAttempt> {

    public static final AttemptTimestampComparator INSTANCE =
        new AttemptTimestampComparator();

    @Override
    public int compare(FlowDeliveryAttempt left, FlowDeliveryAttempt right) {
        return left.getTimestamp().compareTo(right.getTimestamp());
    }

    private AttemptTimestampComparator() {
    }
}
