/*
 * Turns one payment-method total into a labelled row for the route accounting list, asking
 * RouteUtils for the method's display label in the activity's context.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.invoice.views.adapters.PaymentMethodAdapter;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

import java.util.List;
import java.util.Map;

public final class PaymentTotalRecordAdder implements Consumer<Map.Entry<PaymentMethod, Long>> {
    public final RouteAccountingActivity activity;
    public final List<PaymentMethodAdapter.PaymentMethod2> records;

    public PaymentTotalRecordAdder(
            RouteAccountingActivity activity,
            List<PaymentMethodAdapter.PaymentMethod2> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public void accept(Map.Entry<PaymentMethod, Long> entry) {
        // Inserting at index 0 reverses the order in which entries arrive: feeding cash and then
        // card leaves the list as [card, cash].
        records.add(0, new PaymentMethodAdapter.PaymentMethod2(
                RouteUtils.getPaymentMethodLabel(activity, entry.getKey()),
                entry.getValue()));
    }
}
