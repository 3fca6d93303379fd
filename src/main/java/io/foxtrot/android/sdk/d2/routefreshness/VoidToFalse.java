/*
 * Guava function that discards its input and always yields Boolean.FALSE, turning a finished check
 * future into a false result.
 */
package io.foxtrot.android.sdk.d2.routefreshness;

import io.foxtrot.deps.google.guava.base.Function;

public final class VoidToFalse implements Function {
    public static final VoidToFalse INSTANCE;

    private VoidToFalse() {}

    @Override
    public final Object apply(Object t) {
        return Boolean.FALSE;
    }

    static {
        INSTANCE = new VoidToFalse();
    }
}
