/*
 * Rejects negative service times by throwing IllegalArgumentException, while zero and positive
 * values pass; one stateless instance is shared.
 */
package io.foxtrot.common.core.models.route;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

public final class ServiceTimeValidator implements Consumer<Long> {
  public static final ServiceTimeValidator INSTANCE = new ServiceTimeValidator();

  @Override
  public void accept(Long value) {
    // A null value would throw NullPointerException on unboxing before the comparison runs.
    Preconditions.checkArgument(value >= 0, "serviceTimeInSeconds must not be negative");
  }

  private ServiceTimeValidator() { }
}
