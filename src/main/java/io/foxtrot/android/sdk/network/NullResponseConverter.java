/*
 * Converts any response to null without reading the argument; it is a stateless function reached
 * through its shared INSTANCE.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.google.guava.base.Function;

public final class NullResponseConverter implements Function {
    public static final NullResponseConverter INSTANCE = new NullResponseConverter();

    private NullResponseConverter() {
    }

    @Override
    public final Object apply(Object obj) {
        return null;
    }
}
