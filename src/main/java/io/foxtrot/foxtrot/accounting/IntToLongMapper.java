package io.foxtrot.foxtrot.accounting;

import b.b.a.n.d_2;

public final class IntToLongMapper implements d_2<Integer, Long> {
    public static final IntToLongMapper INSTANCE = new IntToLongMapper();

    private IntToLongMapper() {
    }

    @Override
    public Long apply(Integer value) {
        return value.longValue();
    }
}
