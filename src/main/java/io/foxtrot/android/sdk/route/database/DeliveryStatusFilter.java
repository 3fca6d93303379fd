/*
 * Keeps delivery attempts whose status is exactly the one given.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.deps.annimon.stream.function.Predicate;

public final class DeliveryStatusFilter implements Predicate<FlowDeliveryAttempt> {

    public final DeliveryStatus status;

    public DeliveryStatusFilter(DeliveryStatus status) {
        this.status = status;
    }

    @Override
    public boolean test(FlowDeliveryAttempt flowDeliveryAttempt) {
        // == compares references, so it matches only the very same status instance; with a null
        // status it keeps attempts whose status is null.
        return flowDeliveryAttempt.getStatus() == status;
    }
}
