package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.e_2;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.invoices.models.optimized.InvoiceItem;

public final class DeliveryIdPredicate implements e_2 {
    public final InvoiceItem invoice;

    @Override
    public final boolean test(Object obj) {
        return ((OptimizedDelivery) obj).getId().equals(this.invoice.getDeliveryId());
    }

    public DeliveryIdPredicate(InvoiceItem invoiceItem) {
        this.invoice = invoiceItem;
    }
}
