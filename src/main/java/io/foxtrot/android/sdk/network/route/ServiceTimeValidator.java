package io.foxtrot.android.sdk.network.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.guava.base.MoreObjects;

public final class ServiceTimeValidator implements Consumer {
  public static final ServiceTimeValidator INSTANCE = new ServiceTimeValidator();

  private ServiceTimeValidator() {}

  @Override
  public final void accept(Object p1) {
    MoreObjects.checkArgument((Long)p1 >= 0, "serviceTimeInSeconds must not be negative");
  }
}
