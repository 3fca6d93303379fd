package io.foxtrot.foxtrot.accounting;

import b.b.a.n.b_2;

public final class LongSumAccumulatorWithIndex implements b_2<Long, Long, Long> {
    public static final LongSumAccumulatorWithIndex INSTANCE = new LongSumAccumulatorWithIndex();

    private LongSumAccumulatorWithIndex() {
    }

    @Override
    public Long apply(Long total1, Long total2) {
        return total1 + total2;
    }
}
