/*
 * Guava function taking an android Pair whose second element is a TimestampedLocation and
 * returning that location's auth token. Any other element type throws ClassCastException.
 */
package io.foxtrot.android.sdk.location.tracking;

import android.util.Pair;

import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.google.guava.base.Function;

public final class PairLocationDataExtractor implements Function {
    public static final PairLocationDataExtractor INSTANCE = new PairLocationDataExtractor();

    private PairLocationDataExtractor() {
    }

    @Override
    public Object apply(Object obj) {
        return ((TimestampedLocation) ((Pair) obj).second).getAuthToken();
    }
}
