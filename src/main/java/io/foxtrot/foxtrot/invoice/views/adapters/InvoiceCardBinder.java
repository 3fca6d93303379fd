/*
 * Consumer that passes the captured InvoiceWrapper to the onEditClicked method of each
 * EditClickListener it receives. The element is cast, so any other type throws ClassCastException.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.foxtrot.invoice.views.InvoiceCard;

public final class InvoiceCardBinder implements Consumer {
    public final InvoiceWrapper wrapper;

    @Override
    public final void accept(Object obj) {
        ((InvoiceCard.EditClickListener) obj).onEditClicked(this.wrapper);
    }

    public InvoiceCardBinder(InvoiceWrapper invoiceWrapper) {
        this.wrapper = invoiceWrapper;
    }
}
