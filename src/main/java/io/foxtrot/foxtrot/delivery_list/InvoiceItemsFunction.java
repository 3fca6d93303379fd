package io.foxtrot.foxtrot.delivery_list;

import b.b.a.m;
import b.b.a.n.d_2;

import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

public final class InvoiceItemsFunction implements d_2<OptimizedInvoice, m<InvoiceItem>> {
    public static final InvoiceItemsFunction instance = new InvoiceItemsFunction();

    @Override
    public m<InvoiceItem> apply(OptimizedInvoice optimizedInvoice) {
        return m.q(optimizedInvoice.getInvoiceItems());
    }

    private InvoiceItemsFunction() {

    }
}
