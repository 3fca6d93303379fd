/*
 * True for an attempt whose quantity is null. DeliveryQuantityValidator uses it to reject several
 * partial attempts when any one of them lacks a quantity, and INSTANCE is the only instance.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.route.AbstractDeliveryAttempt;
import io.foxtrot.deps.annimon.stream.function.Predicate;

public final class MissingQuantityPredicate implements Predicate<AbstractDeliveryAttempt> {

    public static final MissingQuantityPredicate INSTANCE = new MissingQuantityPredicate();

    @Override
    public boolean test(final AbstractDeliveryAttempt abstractDeliveryAttempt) {
        return abstractDeliveryAttempt.getQuantity() == null;
    }

    private MissingQuantityPredicate() {
    }
}
