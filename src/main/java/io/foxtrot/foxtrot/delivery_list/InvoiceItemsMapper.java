package io.foxtrot.foxtrot.delivery_list;

import b.b.a.m;
import b.b.a.n.d_2;

import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

public final class InvoiceItemsMapper implements d_2<OptimizedInvoice, m<InvoiceItem>> {
    public static final InvoiceItemsMapper instance = new InvoiceItemsMapper();

    @Override
    public m<InvoiceItem> apply(OptimizedInvoice invoice) {
        return m.q(invoice.getInvoiceItems());
    }

    private InvoiceItemsMapper() {

    }
}
