/*
 * Maps every input to null without inspecting it; only the static INSTANCE exists, since the
 * constructor is private.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.google.guava.base.Function;

public final class NullResponseFunction implements Function {
    public static final NullResponseFunction INSTANCE = new NullResponseFunction();

    private NullResponseFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return null;
    }
}
