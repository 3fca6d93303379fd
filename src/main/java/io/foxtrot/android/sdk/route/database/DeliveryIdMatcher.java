/*
 * Stream filter that keeps deliveries whose id equals the stored id; DeliveryInvalidator uses it.
 * A delivery with a null id throws NullPointerException here.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.deps.annimon.stream.function.Predicate;

public final class DeliveryIdMatcher implements Predicate<FlowDelivery> {

    public final String id;

    public DeliveryIdMatcher(String id) {
        this.id = id;
    }

    @Override
    public boolean test(FlowDelivery delivery) {
        return delivery.getId().equals(id);
    }

}
