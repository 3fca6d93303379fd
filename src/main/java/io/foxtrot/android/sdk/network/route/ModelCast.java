/*
 * Identity function that casts its argument to Vehicle2 and returns it, throwing
 * ClassCastException for any other type.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class ModelCast implements Function {
  public static final ModelCast INSTANCE = new ModelCast();

  private ModelCast() {}

  @Override
  public final Object apply(Object p1) {
    return (( Vehicle2)p1);
  }
}
