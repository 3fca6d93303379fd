package io.foxtrot.invoices.dao;

import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;

/**
 * This ignores its input and holds no state, so the single INSTANCE is shared.
 */
public final class ZeroTotalFunction implements Function {
  public static final ZeroTotalFunction INSTANCE = new ZeroTotalFunction();

  private ZeroTotalFunction() {
  }

  // Every payment method starts out with a zero total.
  @Override
  public final Object apply(Object o) {
    return InvoiceTotal.ZERO;
  }
}
