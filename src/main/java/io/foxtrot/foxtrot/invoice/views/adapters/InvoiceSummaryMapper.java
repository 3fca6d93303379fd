/*
 * Stateless singleton function that turns an InvoiceWrapper into a stream of its selected invoice
 * items. It performs the same mapping as InvoiceItemMapper and suits flatMap.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Function;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;

public final class InvoiceSummaryMapper implements Function {
    public static final InvoiceSummaryMapper INSTANCE = new InvoiceSummaryMapper();

    @Override
    public final Object apply(Object obj) {
        return io.foxtrot.deps.annimon.stream.Stream.of(((InvoiceWrapper) obj).getSelectedInvoiceItems());
    }

    private InvoiceSummaryMapper() {
    }
}
