package io.foxtrot.foxtrot.accounting;

import b.b.a.l;
import b.b.a.n.c_2;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class looks up the delivery entry of an invoice item and hands it to a
 * FailedInvoiceTotalConsumer when present
 */
public final class InvoiceWaypointCollector implements c_2<InvoiceItem> {
    public final Map<String, l> waypointTotals;
    public final Map<PaymentMethod, AtomicLong> paymentTotals;
    public final OptimizedInvoice invoice;

    public InvoiceWaypointCollector(
            Map<String, l> waypointTotals,
            Map<PaymentMethod, AtomicLong> paymentTotals,
            OptimizedInvoice invoice) {
        this.waypointTotals = waypointTotals;
        this.paymentTotals = paymentTotals;
        this.invoice = invoice;
    }

    @Override
    public void accept(InvoiceItem invoiceItem) {
        final l waypoint = waypointTotals.get(invoiceItem.getUnitCode());

        if (waypoint != null) {
            waypoint.c(
                    new FailedInvoiceTotalConsumer(paymentTotals, invoice, invoiceItem));
        }
    }
}
