/*
 * Raw reducer that adds two Long values, used to total item sequences; a null or non-Long argument
 * throws.
 */
package io.foxtrot.foxtrot.delivery_list;

import io.foxtrot.deps.annimon.stream.function.BiFunction;

public final class LongSumReducer implements BiFunction {
    public static final LongSumReducer instance = new LongSumReducer();

    @Override
    public Object apply(Object accumulator, Object value) {
        return (Long) value + (Long) accumulator;
    }

    private LongSumReducer() {

    }
}
