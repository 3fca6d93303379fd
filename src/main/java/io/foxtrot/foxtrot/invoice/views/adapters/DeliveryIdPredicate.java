/*
 * Stream filter that keeps an OptimizedDelivery whose id equals the unit code of the captured
 * invoice item. The comparison calls equals on the delivery's id.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Predicate;

import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.invoices.models.optimized.InvoiceItem;

public final class DeliveryIdPredicate implements Predicate<Object> {
    public final InvoiceItem invoice;

    @Override
    public final boolean test(Object obj) {
        return ((OptimizedDelivery) obj).getId().equals(this.invoice.getUnitCode());
    }

    public DeliveryIdPredicate(InvoiceItem invoiceItem) {
        this.invoice = invoiceItem;
    }
}
