/*
 * Consumer that takes an Integer color resource id, resolves it through the adapter context's
 * resources, and sets the result as the captured view's background color.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import android.view.View;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class BackgroundColorConsumer implements Consumer {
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
