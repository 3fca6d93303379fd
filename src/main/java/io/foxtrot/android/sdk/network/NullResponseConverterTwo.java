/*
 * Behaves as a constant function: apply never reads its argument and always returns null, through
 * one shared INSTANCE.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.google.guava.base.Function;

public final class NullResponseConverterTwo implements Function {
    public static final NullResponseConverterTwo INSTANCE = new NullResponseConverterTwo();

    private NullResponseConverterTwo() {
    }

    @Override
    public final Object apply(Object obj) {
        return null;
    }
}
