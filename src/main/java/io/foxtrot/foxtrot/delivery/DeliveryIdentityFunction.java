package io.foxtrot.foxtrot.delivery;

import lib.util.core.function.ValueFunction;

import io.foxtrot.common.core.models.route.OptimizedDelivery;

public final class DeliveryIdentityFunction implements ValueFunction {
    public static final DeliveryIdentityFunction INSTANCE = new DeliveryIdentityFunction();

    private DeliveryIdentityFunction() {
    }

    @Override
    public final Object apply(Object delivery) {
        return (OptimizedDelivery) delivery;
    }
}
