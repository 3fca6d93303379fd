/*
 * Tests whether a payment-method entry's amount is exactly zero. A null amount throws on unboxing.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Predicate;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

import java.util.Map;

public final class LongSumAccumulator implements Predicate<Map.Entry<PaymentMethod, Long>> {
    public static final LongSumAccumulator INSTANCE = new LongSumAccumulator();

    private LongSumAccumulator() {
    }

    @Override
    public boolean test(Map.Entry<PaymentMethod, Long> entry) {
        return entry.getValue().longValue() == 0L;
    }
}
