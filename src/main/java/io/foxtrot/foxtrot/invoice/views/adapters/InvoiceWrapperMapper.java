/*
 * Function that wraps each OptimizedInvoice in a new InvoiceWrapper, passing the boolean captured
 * at construction to every wrapper it builds.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Function;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

public final class InvoiceWrapperMapper implements Function {
    public final boolean value;

    @Override
    public final Object apply(Object obj) {
        return new InvoiceWrapper((OptimizedInvoice) obj, this.value);
    }

    public InvoiceWrapperMapper(boolean z) {
        this.value = z;
    }
}
