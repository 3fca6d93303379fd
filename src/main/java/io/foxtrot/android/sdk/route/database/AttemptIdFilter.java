/*
 * Keeps only delivery attempts whose id is in a given set, for use as a stream predicate.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.deps.annimon.stream.function.Predicate;

import java.util.Set;

public final class AttemptIdFilter implements Predicate<FlowDeliveryAttempt> {

    /**
     * Held by reference, so later changes to the set change what test accepts.
     */
    public final Set<String> attemptIds;

    public AttemptIdFilter(Set<String> attemptIds) {
        this.attemptIds = attemptIds;
    }

    @Override
    public boolean test(FlowDeliveryAttempt flowDeliveryAttempt) {
        return attemptIds.contains(flowDeliveryAttempt.getId());
    }
}
