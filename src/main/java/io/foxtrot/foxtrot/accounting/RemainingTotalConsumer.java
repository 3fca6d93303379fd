package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class puts, for each payment method, the invoice total less the total of the failed
 * deliveries
 */
public final class RemainingTotalConsumer implements Consumer<Map.Entry<PaymentMethod, InvoiceTotal>> {
    public final Map<PaymentMethod, AtomicLong> failedTotals;
    public final Map<PaymentMethod, Long> remainingTotals;

    public RemainingTotalConsumer(
            Map<PaymentMethod, AtomicLong> failedTotals,
            Map<PaymentMethod, Long> remainingTotals) {
        this.failedTotals = failedTotals;
        this.remainingTotals = remainingTotals;
    }

    @Override
    public void accept(Map.Entry<PaymentMethod, InvoiceTotal> entry) {
        remainingTotals.put(entry.getKey(),
                entry.getValue().getTotalPriceCents() - failedTotals.get(entry.getKey()).get());
    }
}
