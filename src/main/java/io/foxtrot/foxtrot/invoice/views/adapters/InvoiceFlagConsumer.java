/*
 * Consumer that sets each SelectableItem it receives to the checked state captured at
 * construction, selecting or deselecting items in bulk.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import io.foxtrot.foxtrot.invoice.models.SelectableItem;

public final class InvoiceFlagConsumer implements Consumer {
    public final boolean isChecked;

    @Override
    public final void accept(Object obj) {
        ((SelectableItem) obj).setSelected(this.isChecked);
    }

    public InvoiceFlagConsumer(boolean z) {
        this.isChecked = z;
    }
}
