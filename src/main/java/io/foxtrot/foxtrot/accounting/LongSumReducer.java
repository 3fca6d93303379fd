/*
 * Adds two boxed Longs for stream reductions. Null operands throw on unboxing, and overflow wraps
 * around.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.BiFunction;

public final class LongSumReducer implements BiFunction<Long, Long, Long> {
    public static final LongSumReducer INSTANCE = new LongSumReducer();

    private LongSumReducer() {
    }

    @Override
    public Long apply(Long total1, Long total2) {
        return total1 + total2;
    }
}
