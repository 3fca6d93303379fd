/*
 * Checks one map entry of delivery attempts and throws IllegalArgumentException for the statuses
 * and partial quantities that its messages route to other methods. Entries that pass return
 * silently. The single shared INSTANCE holds no state, so it can be reused.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Map;

public final class DeliveryAttemptValidator implements Consumer<Map.Entry<String, DeliveryAttempt>> {
    public static final DeliveryAttemptValidator INSTANCE = new DeliveryAttemptValidator();
    private DeliveryAttemptValidator() {
        // prevent instantiation
    }

    @Override
    public void accept(final Map.Entry<String, DeliveryAttempt> element) {
        // The checks run in this order, so an entry with status VISIT_LATER and a quantity gets
        // the VISIT_LATER message. The key is never read, and a null value throws
        // NullPointerException here.
        if (element.getValue().getStatus() == DeliveryStatus.AUTHORIZE_REATTEMPT) {
            throw new IllegalArgumentException("Please use authorizeDeliveryReattempt() to authorize a reattempt.");
        } else if (element.getValue().getStatus() == DeliveryStatus.VISIT_LATER) {
            throw new IllegalArgumentException("Please use markDeliveryToVisitLater() to mark VISIT_LATER status.");
        } else  if (element.getValue().getQuantity() != null) {
            throw new IllegalArgumentException("Please use addDeliveryAttempts() to set partial attempt quantities.");
        }
    }
}
