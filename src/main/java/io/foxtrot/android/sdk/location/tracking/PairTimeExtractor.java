/*
 * Annimon stream function returning an android Pair's first element cast to Long; any other
 * element type throws ClassCastException.
 */
package io.foxtrot.android.sdk.location.tracking;

import android.util.Pair;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class PairTimeExtractor implements Function {
    public static final PairTimeExtractor INSTANCE = new PairTimeExtractor();

    private PairTimeExtractor() {
    }

    @Override
    public Object apply(Object obj) {
        return (Long) ((Pair) obj).first;
    }
}
