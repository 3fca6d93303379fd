/*
 * Puts a fresh zero AtomicLong into the shared map for the given method, replacing any existing
 * counter. Running it over every method therefore resets all totals before accumulation.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This class initializes a total for each payment method
 */
public final class PaymentMethodInitializer implements Consumer<PaymentMethod> {
    public final Map<PaymentMethod, AtomicLong> totals;

    public PaymentMethodInitializer(Map<PaymentMethod, AtomicLong> totals) {
        this.totals = totals;
    }

    @Override
    public void accept(PaymentMethod paymentMethod) {
        totals.put(paymentMethod, new AtomicLong(0L));
    }
}
