/*
 * Returns null for any input, including null, and holds no state, so the single INSTANCE can be
 * shared.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.google.guava.base.Function;

public final class NullNotFoundHandler implements Function {
    public static final NullNotFoundHandler INSTANCE = new NullNotFoundHandler();

    private NullNotFoundHandler() {
    }

    @Override
    public final Object apply(Object obj) {
        return null;
    }
}
