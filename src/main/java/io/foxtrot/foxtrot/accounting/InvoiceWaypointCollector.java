/*
 * Runs once for each item of one invoice. It shares the delivery map and the payment totals with
 * every other collector built during the same collectPaymentTotals call.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class looks up the delivery entry of an invoice item and hands it to a
 * FailedInvoiceTotalConsumer when present
 */
public final class InvoiceWaypointCollector implements Consumer<InvoiceItem> {
    public final Map<String, Optional> waypointTotals;
    public final Map<PaymentMethod, AtomicLong> paymentTotals;
    public final OptimizedInvoice invoice;

    public InvoiceWaypointCollector(
            Map<String, Optional> waypointTotals,
            Map<PaymentMethod, AtomicLong> paymentTotals,
            OptimizedInvoice invoice) {
        this.waypointTotals = waypointTotals;
        this.paymentTotals = paymentTotals;
        this.invoice = invoice;
    }

    @Override
    public void accept(InvoiceItem invoiceItem) {
        // The item's unit code is used as a delivery id; null means no delivery of an invoiced
        // waypoint has that id, and the item is skipped.
        final Optional waypoint = waypointTotals.get(invoiceItem.getUnitCode());

        if (waypoint != null) {
            // An empty Optional is skipped as well; only a present value creates a consumer, which
            // carries the shared totals, this invoice and this item.
            waypoint.ifPresent(
                    new FailedInvoiceTotalConsumer(paymentTotals, invoice, invoiceItem));
        }
    }
}
