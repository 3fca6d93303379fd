/*
 * For one invoice, runs an InvoiceWaypointCollector over each of its items and passes along the
 * shared delivery map and payment counters, so every invoice adds into the same totals. A new
 * collector per invoice binds that invoice to its items. An invoice with no items changes nothing.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class WaypointInvoiceConsumer implements Consumer<OptimizedInvoice> {
    public final Map<String, Optional> waypointTotals;
    public final Map<PaymentMethod, AtomicLong> paymentTotals;

    public WaypointInvoiceConsumer(
            Map<String, Optional> waypointTotals,
            Map<PaymentMethod, AtomicLong> paymentTotals) {
        this.waypointTotals = waypointTotals;
        this.paymentTotals = paymentTotals;
    }

    @Override
    public void accept(OptimizedInvoice invoice) {
        Stream.of(invoice.getInvoiceItems()).forEach(
                new InvoiceWaypointCollector(waypointTotals, paymentTotals, invoice));
    }
}
