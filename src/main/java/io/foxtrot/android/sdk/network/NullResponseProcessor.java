/*
 * Returns null unconditionally from apply, whatever object arrives, and exposes a single stateless
 * INSTANCE.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.google.guava.base.Function;

public final class NullResponseProcessor implements Function {
    public static final NullResponseProcessor INSTANCE = new NullResponseProcessor();

    private NullResponseProcessor() {
    }

    @Override
    public final Object apply(Object obj) {
        return null;
    }
}
