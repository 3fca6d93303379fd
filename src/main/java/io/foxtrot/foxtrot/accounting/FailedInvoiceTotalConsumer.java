package io.foxtrot.foxtrot.accounting;

import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class adds the price of an invoice item to the failed total of the invoice's payment
 * method when the latest attempt of the item's delivery failed
 */
public final class FailedInvoiceTotalConsumer implements Consumer<DeliveryStatus> {
    public final Map<PaymentMethod, AtomicLong> paymentTotals;
    public final OptimizedInvoice invoice;
    public final InvoiceItem invoiceItem;

    public FailedInvoiceTotalConsumer(
            Map<PaymentMethod, AtomicLong> paymentTotals,
            OptimizedInvoice invoice,
            InvoiceItem invoiceItem) {
        this.paymentTotals = paymentTotals;
        this.invoice = invoice;
        this.invoiceItem = invoiceItem;
    }

    @Override
    public void accept(DeliveryStatus status) {
        if (status == DeliveryStatus.FAILED) {
            // the optimized item's sequence is the item's total price in cents
            paymentTotals.get(invoice.getPaymentMethod()).addAndGet(invoiceItem.getSequence());
        }
    }
}
