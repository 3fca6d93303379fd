/*
 * Function that wraps each OptimizedInvoice in an InvoiceWrapper carrying the includeDetails flag;
 * InvoiceRouteAdapter sets that flag when it gets more than five invoices.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Function;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class InvoiceWrapMapper implements Function {
  public final boolean includeDetails;

  @Override
  public Object apply(Object t) {
    return new InvoiceWrapper((OptimizedInvoice) t, includeDetails);
    
  }
}
