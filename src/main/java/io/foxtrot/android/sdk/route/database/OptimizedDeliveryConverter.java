/*
 * Turns an internal delivery into a FlowDelivery with the same id, product and quantity,
 * converting its attempts in getOrderedAttempts order with DeliveryAttemptConverter. A null fox id
 * is wrapped as an empty Optional, so setFoxId is never handed null.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class OptimizedDeliveryConverter
    implements Function<InternalDelivery, FlowDelivery> {

    public static final OptimizedDeliveryConverter INSTANCE =
        new OptimizedDeliveryConverter();

    @Override
    public FlowDelivery apply(InternalDelivery delivery) {
        return FlowDelivery.create(
            delivery.getId(),
            delivery.getProduct(),
            delivery.getQuantity(),
            Stream.of(delivery.getOrderedAttempts())
                .map(DeliveryAttemptConverter.INSTANCE)
                .collect(StreamCollectors.toList())
        ).setFoxId(Optional.ofNullable(delivery.getFoxId()));
    }

    private OptimizedDeliveryConverter() {
    }
}
