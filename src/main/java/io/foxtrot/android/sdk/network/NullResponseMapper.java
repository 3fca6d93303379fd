/*
 * Ignores its input and returns null each time; the private constructor limits it to the static
 * INSTANCE.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.google.guava.base.Function;

public final class NullResponseMapper implements Function {
    public static final NullResponseMapper INSTANCE = new NullResponseMapper();

    private NullResponseMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return null;
    }
}
