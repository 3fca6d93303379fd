/*
 * Stream filter that keeps deliveries whose id equals the stored id. The stored id is the receiver
 * of equals, so a delivery with a null id is rejected instead of throwing.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.deps.annimon.stream.function.Predicate;

public final class DeliveryIdEqualsPredicate implements Predicate<FlowDelivery> {

    public final String id;

    public DeliveryIdEqualsPredicate(String id) {
        this.id = id;
    }

    @Override
    public boolean test(FlowDelivery delivery) {
        return id.equals(delivery.getId());
    }

}
