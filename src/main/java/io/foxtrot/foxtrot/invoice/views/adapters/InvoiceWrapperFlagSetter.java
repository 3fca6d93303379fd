/*
 * Consumer that calls setAllItemsSelected with the captured flag on each InvoiceWrapper, so whole
 * invoices are selected or cleared at once.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;

public final class InvoiceWrapperFlagSetter implements Consumer {
    public final boolean selected;

    @Override
    public final void accept(Object obj) {
        ((InvoiceWrapper) obj).setAllItemsSelected(this.selected);
    }

    public InvoiceWrapperFlagSetter(boolean z) {
        this.selected = z;
    }
}
