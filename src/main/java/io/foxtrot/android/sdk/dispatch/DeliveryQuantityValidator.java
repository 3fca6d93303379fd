/*
 * Checks the attempts submitted for one delivery against that delivery's quantity and throws
 * IllegalArgumentException when they do not fit. Each map entry pairs a delivery key with its
 * attempts, and the key is looked up in deliveries to get the allowed quantity. When there are
 * several attempts, every one must carry a quantity and their sum must not exceed the delivery
 * quantity. A single attempt may leave its quantity out.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.common.core.models.route.AbstractDeliveryAttempt;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Collection;
import java.util.Map;

public final class DeliveryQuantityValidator implements Consumer<Map.Entry<String, ? extends Collection<? extends AbstractDeliveryAttempt>>> {
    public final RouteDeliveryController target;
    public final Map<String, ? extends FlowDelivery> deliveries;

    public DeliveryQuantityValidator(
        final RouteDeliveryController target,
        final Map<String, ? extends FlowDelivery> deliveries
    ) {
        this.target = target;
        this.deliveries = deliveries;
    }

    @Override
    public void accept(final Map.Entry<String, ? extends Collection<? extends AbstractDeliveryAttempt>> keyAttempts) {
        // The entry's key must be present in deliveries, with a non-null quantity, for the
        // comparisons below to run.
        final Double deliveryQuantity = deliveries.get(keyAttempts.getKey()).getQuantity();
        final Collection<? extends AbstractDeliveryAttempt> attempts = keyAttempts.getValue();
        // Example: with a delivery quantity of 10, attempts of 4 and 5 pass (sum 9) and attempts
        // of 4 and 7 fail (sum 11). Attempts of 4 and null fail the missing-quantity check before
        // any sum is taken.
        if (attempts.size() > 1) {
            if (Stream.of(attempts).anyMatch(MissingQuantityPredicate.INSTANCE)) {
                throw new IllegalArgumentException("Cannot specify multiple partial quantities where one is missing or null");
            }
            // sum of all attempted quantities
            if ((Double) Stream.of(attempts).reduce(0.0, QuantitySumFunction.INSTANCE) > deliveryQuantity) {
                throw new IllegalArgumentException("Attempts' summed quantity cannot exceed delivery quantity");
            }
        } else {
            if (attempts.isEmpty()) {
                throw new IllegalArgumentException("Cannot attempt delivery with an empty DeliveryAttempt collection");
            }
            final Double attemptQuantity = attempts.iterator().next().getQuantity();
            // A lone attempt with a null quantity is accepted without any comparison.
            if (attemptQuantity != null && attemptQuantity > deliveryQuantity) {
                throw new IllegalArgumentException("Attempt Quantity cannot exceed delivery quantity");
            }
        }
    }
}
