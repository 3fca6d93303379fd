package io.foxtrot.foxtrot.invoice.views.adapters;

import android.view.View;

import b.b.a.n.c_2;

public final class BackgroundColorConsumer implements c_2 {
    public final InvoiceChecklistAdapter host;
    public final View view;

    @Override
    public final void accept(Object obj) {
        this.view.setBackgroundColor(this.host.getContext().getResources().getColor(((Integer) obj).intValue()));
    }

    public BackgroundColorConsumer(InvoiceChecklistAdapter invoiceChecklistAdapter, View view) {
        this.host = invoiceChecklistAdapter;
        this.view = view;
    }
}
