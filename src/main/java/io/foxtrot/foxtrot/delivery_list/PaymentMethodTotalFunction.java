/*
 * Builds the adapter entry for one payment method: its display label and a total over the invoices
 * grouped under that method in the caller's multimap. The items of those invoices are flattened
 * and their sequence values summed with LongSumReducer.
 */
package io.foxtrot.foxtrot.delivery_list;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import com.google.common.collect.ImmutableListMultimap;

import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.invoice.views.adapters.PaymentMethodAdapter;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Objects;

public final class PaymentMethodTotalFunction implements Function<PaymentMethod, PaymentMethodAdapter.PaymentMethod2> {
    public final DeliveryListActivityInvoices invoices;
    public final ImmutableListMultimap<PaymentMethod, OptimizedInvoice> paymentTotals;

    public PaymentMethodTotalFunction(DeliveryListActivityInvoices invoices, ImmutableListMultimap<PaymentMethod, OptimizedInvoice> paymentTotals) {
        this.invoices = invoices;
        this.paymentTotals = paymentTotals;
    }

    @Override
    public PaymentMethodAdapter.PaymentMethod2 apply(PaymentMethod paymentMethod) {
        DeliveryListActivityInvoices activity = invoices;
        ImmutableListMultimap<PaymentMethod, OptimizedInvoice> paymentTotals = this.paymentTotals;

        Objects.requireNonNull(activity);

        // Example: if the method maps to two invoices whose items have sequences 1, 2 and 3, the
        // stream yields 1, 2 and 3, and reduce returns 6. With no invoices the stream is empty, so
        // orElse gives 0.
        Long total = (Long) Stream.of(paymentTotals.get(paymentMethod))
                .flatMap(InvoiceItemsMapper.instance)
                .map(InvoiceItem::getSequence)
                .reduce(LongSumReducer.instance)
                .orElse(0L);

        return new PaymentMethodAdapter.PaymentMethod2(RouteUtils.getPaymentMethodLabel(activity.getApplicationContext(), paymentMethod), total);
    }
}
