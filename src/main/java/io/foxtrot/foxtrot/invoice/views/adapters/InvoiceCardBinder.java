package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.c_2;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.foxtrot.invoice.views.InvoiceCard;

public final class InvoiceCardBinder implements c_2 {
    public final InvoiceWrapper wrapper;

    @Override
    public final void accept(Object obj) {
        ((InvoiceCard.EditClickListener) obj).onEditClicked(this.wrapper);
    }

    public InvoiceCardBinder(InvoiceWrapper invoiceWrapper) {
        this.wrapper = invoiceWrapper;
    }
}
