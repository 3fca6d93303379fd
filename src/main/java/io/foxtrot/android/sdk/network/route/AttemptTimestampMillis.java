/*
 * Maps a RouteAttempt to its timestamp's epoch milliseconds, which RouteAttempts uses to order
 * attempts ascending when it is built. Any other argument type throws ClassCastException.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class AttemptTimestampMillis implements Function {
  public static final AttemptTimestampMillis INSTANCE = new AttemptTimestampMillis();

  private AttemptTimestampMillis() {}

  @Override
  public final Object apply(Object p1) {
    return (( RouteAttempt)p1).getTimestamp().getMillis();
  }
}
