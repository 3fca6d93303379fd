/*
 * Picks the latest attempt from a map entry's attempts by timestamp, using
 * AttemptTimestampComparator. The Optional from max is unwrapped with get, so an entry with no
 * attempts throws NoSuchElementException instead of yielding null.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Map;

public final class LatestAttemptSelector implements
    Function<Map.Entry<String, ? extends Iterable<FlowDeliveryAttempt>>,
        FlowDeliveryAttempt> {

    public static final LatestAttemptSelector INSTANCE =
        new LatestAttemptSelector();

    @Override
    public FlowDeliveryAttempt apply(
        Map.Entry<String, ? extends Iterable<FlowDeliveryAttempt>> attemptEntry) {
        return Stream.of(attemptEntry.getValue())
            .max(AttemptTimestampComparator.INSTANCE).get();
    }

    private LatestAttemptSelector() {
    }
}
