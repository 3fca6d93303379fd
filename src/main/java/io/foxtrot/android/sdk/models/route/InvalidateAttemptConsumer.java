/*
 * Marks each delivery attempt it receives as not valid; it holds no state, so one shared instance
 * serves every caller.
 */
package io.foxtrot.android.sdk.models.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class InvalidateAttemptConsumer implements Consumer {
  public static final InvalidateAttemptConsumer INSTANCE = new InvalidateAttemptConsumer();

  public final void accept(Object obj) {
    ((FlowDeliveryAttempt)obj).setValid(false);
  }

  /**
   * The constructor is private, so INSTANCE is the only way to get this consumer.
   */
  private InvalidateAttemptConsumer() {}
}
