/*
 * Adds two boxed Integers for stream reductions. A null operand throws on unboxing, and sums past
 * Integer.MAX_VALUE wrap around.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.BiFunction;

public final class IntSumReducer implements BiFunction<Integer, Integer, Integer> {
    public static final IntSumReducer INSTANCE = new IntSumReducer();

    private IntSumReducer() {
    }

    @Override
    public Integer apply(Integer total1, Integer total2) {
        return total1 + total2;
    }
}
