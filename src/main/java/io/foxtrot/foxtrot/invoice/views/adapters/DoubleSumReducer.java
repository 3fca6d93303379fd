package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.b_2;

public final class DoubleSumReducer implements b_2 {
  public static final DoubleSumReducer INSTANCE = new DoubleSumReducer();

  private DoubleSumReducer() {}

  @Override public Object apply(Object t, Object u) {
    return ((double)t) + ((double)u);
  }
}
