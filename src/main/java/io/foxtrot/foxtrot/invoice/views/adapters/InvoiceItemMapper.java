/*
 * Stateless singleton function that maps an InvoiceWrapper to a stream of its selected invoice
 * items, so that flatMap can gather selected items across wrappers.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Function;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;

public final class InvoiceItemMapper implements Function {
    public static final InvoiceItemMapper INSTANCE = new InvoiceItemMapper();

    @Override
    public final Object apply(Object obj) {
        return io.foxtrot.deps.annimon.stream.Stream.of(((InvoiceWrapper) obj).getSelectedInvoiceItems());
    }

    private InvoiceItemMapper() {
    }
}
