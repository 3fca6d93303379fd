package io.foxtrot.foxtrot.accounting;

import b.b.a.l;
import b.b.a.m;
import b.b.a.n.c_2;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class WaypointInvoiceConsumer implements c_2<OptimizedInvoice> {
    public final Map<String, l> waypointTotals;
    public final Map<PaymentMethod, AtomicLong> paymentTotals;

    public WaypointInvoiceConsumer(
            Map<String, l> waypointTotals,
            Map<PaymentMethod, AtomicLong> paymentTotals) {
        this.waypointTotals = waypointTotals;
        this.paymentTotals = paymentTotals;
    }

    @Override
    public void accept(OptimizedInvoice invoice) {
        m.q(invoice.getInvoiceItems()).m(
                new InvoiceWaypointCollector(waypointTotals, paymentTotals, invoice));
    }
}
