package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.c_2;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;

public final class InvoiceWrapperFlagSetter implements c_2 {
    public final boolean selected;

    @Override
    public final void accept(Object obj) {
        ((InvoiceWrapper) obj).setAllItemsSelected(this.selected);
    }

    public InvoiceWrapperFlagSetter(boolean z) {
        this.selected = z;
    }
}
