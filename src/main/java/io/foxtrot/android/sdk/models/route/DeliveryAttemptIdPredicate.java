/*
 * Stream filter matching flow delivery attempts whose id equals the id of the attempt given at
 * construction, using equals on the candidate's id.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.deps.annimon.stream.function.Predicate;

public final class DeliveryAttemptIdPredicate
        implements Predicate {
    public final DeliveryAttempt2 attempt;

    public DeliveryAttemptIdPredicate(DeliveryAttempt2 model) {
        attempt = model;
    }

    @Override
    public final boolean test(Object candidate) {
        return ((FlowDeliveryAttempt) candidate).getId().equals(attempt.getId());
    }
}
