package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.d_2;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class InvoiceWrapMapper implements d_2 {
  public final boolean includeDetails;

  @Override
  public Object apply(Object t) {
    return new InvoiceWrapper((OptimizedInvoice) t, includeDetails);
    
  }
}
