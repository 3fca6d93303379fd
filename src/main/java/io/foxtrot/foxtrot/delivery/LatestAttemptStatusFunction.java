package io.foxtrot.foxtrot.delivery;

import lib.util.core.OptionalValue;
import lib.util.core.function.ValueFunction;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;

public final class LatestAttemptStatusFunction implements ValueFunction {
    public static final LatestAttemptStatusFunction INSTANCE = new LatestAttemptStatusFunction();

    private LatestAttemptStatusFunction() {
    }

    @Override
    public final Object apply(Object delivery) {
        return OptionalValue.ofNullable(((OptimizedDelivery) delivery).getLatestAttempt()).map(OptimizedDeliveryAttempt::getStatus);
    }
}
