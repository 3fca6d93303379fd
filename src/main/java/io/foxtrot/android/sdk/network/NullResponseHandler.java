/*
 * Answers any value passed to apply with null and keeps no fields, so one shared INSTANCE
 * suffices.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.deps.google.guava.base.Function;

public final class NullResponseHandler implements Function {
    public static final NullResponseHandler INSTANCE = new NullResponseHandler();

    private NullResponseHandler() {
    }

    @Override
    public final Object apply(Object obj) {
        return null;
    }
}
