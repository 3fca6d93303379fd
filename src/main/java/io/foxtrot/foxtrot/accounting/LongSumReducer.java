package io.foxtrot.foxtrot.accounting;

import b.b.a.n.b_2;

public final class LongSumReducer implements b_2<Long, Long, Long> {
    public static final LongSumReducer INSTANCE = new LongSumReducer();

    private LongSumReducer() {
    }

    @Override
    public Long apply(Long total1, Long total2) {
        return total1 + total2;
    }
}
