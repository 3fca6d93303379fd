/*
 * Stateless singleton that adds two boxed doubles, so 1.5 and 2.0 give 3.5; SkuGroupMapper uses it
 * to total item quantities.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.BiFunction;

public final class DoubleSumReducer implements BiFunction {
  public static final DoubleSumReducer INSTANCE = new DoubleSumReducer();

  private DoubleSumReducer() {}

  @Override public Object apply(Object t, Object u) {
    return ((double)t) + ((double)u);
  }
}
