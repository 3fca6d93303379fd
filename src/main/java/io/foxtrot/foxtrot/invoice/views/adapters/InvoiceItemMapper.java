package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.d_2;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;

public final class InvoiceItemMapper implements d_2 {
    public static final InvoiceItemMapper INSTANCE = new InvoiceItemMapper();

    @Override
    public final Object apply(Object obj) {
        return b.b.a.m.q(((InvoiceWrapper) obj).getSelectedInvoiceItems());
    }

    private InvoiceItemMapper() {
    }
}
