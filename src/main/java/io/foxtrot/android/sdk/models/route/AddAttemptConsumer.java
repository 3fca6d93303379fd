/*
 * Attaches each delivery attempt it receives to the delivery captured at construction, first
 * stamping the attempt with that delivery's id so the attempt points back to its owner.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class AddAttemptConsumer implements Consumer {
  public final FlowDelivery delivery;

  public AddAttemptConsumer(FlowDelivery delivery) {
    this.delivery = delivery;
  }

  public final void accept(Object obj) {
    AddAttemptConsumer addAttemptConsumer = this;
    FlowDeliveryAttempt attempt = (FlowDeliveryAttempt)obj;
    // The id is set before addAttempt so the attempt already carries its owner's id when the
    // delivery takes it in.
    attempt.setDeliveryId(addAttemptConsumer.delivery.getId());
    addAttemptConsumer.delivery.addAttempt(attempt);
  }
}
