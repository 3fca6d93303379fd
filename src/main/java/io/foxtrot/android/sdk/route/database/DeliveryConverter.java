/*
 * Builds a FlowDelivery from a Delivery, copying its product and quantity and starting with an
 * empty attempt list.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.UniqueIdHolder;
import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.common.core.models.route.Delivery;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Collections;

public final class DeliveryConverter implements Function<Delivery, FlowDelivery> {

    public static final DeliveryConverter INSTANCE = new DeliveryConverter();

    private DeliveryConverter() {
    }

    @Override
    public FlowDelivery apply(Delivery delivery) {
        // The id comes from UniqueIdHolder.getUniqueId(), not from the Delivery itself.
        return FlowDelivery.create(UniqueIdHolder.getUniqueId(),
                delivery.getProduct(),
                delivery.getQuantity(),
                Collections.emptyList());
    }

}
