package io.foxtrot.invoices.dao;

import io.foxtrot.deps.annimon.stream.function.Function;

/**
 * This holds no state, so the single INSTANCE is shared by all callers.
 */
public final class PaymentMethodCast implements Function {
  public static final PaymentMethodCast INSTANCE;

  private PaymentMethodCast() {
  }

  // Uses each payment method as its own map key.
  @Override
  public final Object apply(Object o) {
    return o;
  }

  static {
    INSTANCE = new PaymentMethodCast();
  }
}
