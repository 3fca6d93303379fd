/*
 * Guards an undo by requiring that the delivery already has a latest attempt. This singleton
 * Consumer throws IllegalArgumentException, with the delivery id in the message, when there is
 * none.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

public final class DeliveryUndoChecker implements Consumer<FlowDelivery> {

    public static final DeliveryUndoChecker INSTANCE = new DeliveryUndoChecker();

    @Override
    public void accept(final FlowDelivery flowDelivery) {
        final boolean hasLatestAttempt = Optional.ofNullable(flowDelivery.getLatestAttempt()).isPresent();
        Preconditions.checkArgument(hasLatestAttempt, "Delivery %s must have an attempt to be undone.", flowDelivery.getId());
    }

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private DeliveryUndoChecker() {
    }
}
