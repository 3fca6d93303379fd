package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class FunctionUtils {

    private FunctionUtils() { }

    /**
     * A function that returns its argument.
     */
    public static <T> Function<T, T> identity() {
        return value -> value;
    }
}
