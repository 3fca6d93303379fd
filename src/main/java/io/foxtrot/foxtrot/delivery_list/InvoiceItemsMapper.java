/*
 * Turns an invoice into a stream of its invoice items. PaymentMethodTotalFunction passes the
 * shared instance to flatMap to flatten several invoices into one item stream.
 */
package io.foxtrot.foxtrot.delivery_list;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

public final class InvoiceItemsMapper implements Function<OptimizedInvoice, Stream<InvoiceItem>> {
    public static final InvoiceItemsMapper instance = new InvoiceItemsMapper();

    @Override
    public Stream<InvoiceItem> apply(OptimizedInvoice invoice) {
        return Stream.of(invoice.getInvoiceItems());
    }

    private InvoiceItemsMapper() {

    }
}
