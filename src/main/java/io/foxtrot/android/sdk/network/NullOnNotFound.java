/*
 * Discards whatever it is given and yields null; the private constructor leaves INSTANCE as the
 * only instance.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.google.guava.base.Function;

public final class NullOnNotFound implements Function {
    public static final NullOnNotFound INSTANCE = new NullOnNotFound();

    private NullOnNotFound() {
    }

    @Override
    public final Object apply(Object obj) {
        return null;
    }
}
