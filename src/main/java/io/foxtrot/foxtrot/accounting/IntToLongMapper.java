/*
 * Widens a boxed Integer to a boxed Long with the same value; a null input throws on unboxing.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class IntToLongMapper implements Function<Integer, Long> {
    public static final IntToLongMapper INSTANCE = new IntToLongMapper();

    private IntToLongMapper() {
    }

    @Override
    public Long apply(Integer value) {
        return value.longValue();
    }
}
