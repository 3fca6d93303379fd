package io.foxtrot.foxtrot.delivery_list;

import b.b.a.n.b_2;

public final class LongSumReducer implements b_2 {
    public static final LongSumReducer instance = new LongSumReducer();

    @Override
    public Object apply(Object accumulator, Object value) {
        return (Long) value + (Long) accumulator;
    }

    private LongSumReducer() {

    }
}
