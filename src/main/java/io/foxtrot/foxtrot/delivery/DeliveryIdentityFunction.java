/*
 * Stateless singleton Function that casts each stream element to OptimizedDelivery and returns it
 * unchanged. RouteUtils uses it as the value function when it maps a waypoint's deliveries by id.
 */
package io.foxtrot.foxtrot.delivery;

import io.foxtrot.deps.annimon.stream.function.Function;

import io.foxtrot.common.core.models.route.OptimizedDelivery;

public final class DeliveryIdentityFunction implements Function {
    public static final DeliveryIdentityFunction INSTANCE = new DeliveryIdentityFunction();

    private DeliveryIdentityFunction() {
    }

    @Override
    public final Object apply(Object delivery) {
        return (OptimizedDelivery) delivery;
    }
}
