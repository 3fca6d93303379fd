/*
 * Maps an invoice to a stream of its items for use with flatMap. It holds no state, so one shared
 * instance is exposed and the private constructor prevents others.
 */
package io.foxtrot.foxtrot.delivery_list;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

public final class InvoiceItemsFunction implements Function<OptimizedInvoice, Stream<InvoiceItem>> {
    public static final InvoiceItemsFunction instance = new InvoiceItemsFunction();

    @Override
    public Stream<InvoiceItem> apply(OptimizedInvoice optimizedInvoice) {
        return Stream.of(optimizedInvoice.getInvoiceItems());
    }

    private InvoiceItemsFunction() {

    }
}
