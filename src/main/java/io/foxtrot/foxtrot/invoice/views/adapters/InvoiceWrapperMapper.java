package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.d_2;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

public final class InvoiceWrapperMapper implements d_2 {
    public final boolean value;

    @Override
    public final Object apply(Object obj) {
        return new InvoiceWrapper((OptimizedInvoice) obj, this.value);
    }

    public InvoiceWrapperMapper(boolean z) {
        this.value = z;
    }
}
