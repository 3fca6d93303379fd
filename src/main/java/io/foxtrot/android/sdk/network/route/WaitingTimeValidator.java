/*
 * Precondition consumer that unboxes its Long argument and throws IllegalArgumentException when
 * the waiting time in seconds is negative. Zero passes, and a null throws NullPointerException.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

public final class WaitingTimeValidator implements Consumer {
  public static final WaitingTimeValidator INSTANCE = new WaitingTimeValidator();

  private WaitingTimeValidator() {}

  @Override
  public final void accept(Object p1) {
    Preconditions.checkArgument((Long)p1 >= 0, "waitingTimeInSeconds must not be negative");
  }
}
