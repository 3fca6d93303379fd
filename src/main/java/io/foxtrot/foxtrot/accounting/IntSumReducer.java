package io.foxtrot.foxtrot.accounting;

import b.b.a.n.b_2;

public final class IntSumReducer implements b_2<Integer, Integer, Integer> {
    public static final IntSumReducer INSTANCE = new IntSumReducer();

    private IntSumReducer() {
    }

    @Override
    public Integer apply(Integer total1, Integer total2) {
        return total1 + total2;
    }
}
