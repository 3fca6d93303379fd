/*
 * Stateless singleton Function that maps a delivery to the status of its latest attempt. The
 * status is wrapped in an annimon Optional, which is empty when the delivery has no latest
 * attempt.
 */
package io.foxtrot.foxtrot.delivery;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;

public final class LatestAttemptStatusFunction implements Function {
    public static final LatestAttemptStatusFunction INSTANCE = new LatestAttemptStatusFunction();

    private LatestAttemptStatusFunction() {
    }

    @Override
    public final Object apply(Object delivery) {
        return Optional.ofNullable(((OptimizedDelivery) delivery).getLatestAttempt()).map(OptimizedDeliveryAttempt::getStatus);
    }
}
