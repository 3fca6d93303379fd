/*
 * Singleton that maps any input, null included, to false, giving the task loop its Boolean result.
 */
package io.foxtrot.android.sdk.usersettings.sync;

import io.foxtrot.deps.google.guava.base.Function;

public final class VoidToFalseFunction implements Function<Void, Boolean> {
  public static final VoidToFalseFunction INSTANCE = new VoidToFalseFunction();
  private VoidToFalseFunction() {}
  @Override
  public final Boolean apply(Void input) {
    return false;
  }
}
