/*
 * Sort-key function that casts its argument to RouteAttempt and returns the attempt's timestamp in
 * epoch milliseconds, boxed as a Long.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class AttemptTimestampKey implements Function {
  public static final AttemptTimestampKey INSTANCE = new AttemptTimestampKey();

  private AttemptTimestampKey() {}

  @Override
  public final Object apply(Object p1) {
    return (( RouteAttempt)p1).getTimestamp().getMillis();
  }
}
