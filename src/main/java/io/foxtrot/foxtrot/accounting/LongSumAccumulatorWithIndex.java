/*
 * Adds two boxed Longs and returns the boxed sum for reductions over totals. Null operands throw,
 * and sums beyond Long.MAX_VALUE wrap around.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.BiFunction;

public final class LongSumAccumulatorWithIndex implements BiFunction<Long, Long, Long> {
    public static final LongSumAccumulatorWithIndex INSTANCE = new LongSumAccumulatorWithIndex();

    private LongSumAccumulatorWithIndex() {
    }

    @Override
    public Long apply(Long total1, Long total2) {
        return total1 + total2;
    }
}
