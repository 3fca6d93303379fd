/*
 * Keeps a delivery when its id is in the given set; assembleScheduledAttempts uses it to narrow
 * the deliveries reached from whole routes to the requested ones.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.deps.annimon.stream.function.Predicate;

import java.util.Set;

public final class DeliveryIdInSetPredicate implements Predicate<FlowDelivery> {

    public final Set<String> ids;

    @Override
    public boolean test(FlowDelivery delivery) {
        return ids.contains(delivery.getId());
    }

    public DeliveryIdInSetPredicate(Set<String> ids) {
        this.ids = ids;
    }
}
