package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.c_2;

import io.foxtrot.foxtrot.invoice.models.SelectableItem;

public final class InvoiceFlagConsumer implements c_2 {
    public final boolean isChecked;

    @Override
    public final void accept(Object obj) {
        ((SelectableItem) obj).setSelected(this.isChecked);
    }

    public InvoiceFlagConsumer(boolean z) {
        this.isChecked = z;
    }
}
