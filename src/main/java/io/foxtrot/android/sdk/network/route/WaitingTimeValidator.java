package io.foxtrot.android.sdk.network.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.guava.base.MoreObjects;

public final class WaitingTimeValidator implements Consumer {
  public static final WaitingTimeValidator INSTANCE = new WaitingTimeValidator();

  private WaitingTimeValidator() {}

  @Override
  public final void accept(Object p1) {
    MoreObjects.checkArgument((Long)p1 >= 0, "waitingTimeInSeconds must not be negative");
  }
}
