/*
 * Function that reports whether a DriverSession's token equals the id it was built with.
 */
package io.foxtrot.android.sdk.v1.services;

import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class IdEqualsFunction implements Function<DriverSession, Boolean> {
  public final String id;

  public IdEqualsFunction(String id) {
    this.id = id;
  }

  @Override
  public Boolean apply(DriverSession value) {
    // Throws NullPointerException if the session's token is null.
    return value.getToken().equals(id);
  }
}
