/*
 * Accumulator step that adds an attempt's quantity to a running Double total. For example, a total
 * of 2.5 and a quantity of 1 give 3.5.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.route.AbstractDeliveryAttempt;
import io.foxtrot.deps.annimon.stream.function.BiFunction;

public final class QuantitySumFunction implements BiFunction {

    public static final QuantitySumFunction INSTANCE = new QuantitySumFunction();

    private QuantitySumFunction() {
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // The first argument must be a non-null Double, or the cast or unboxing throws.
        double d = (Double) obj;
        return Double.valueOf(d + ((AbstractDeliveryAttempt) obj2).getQuantity());
    }
}
