/*
 * Annimon stream function that unwraps an android Pair to its second element, cast to
 * TimestampedLocation, for mapping pairs to locations.
 */
package io.foxtrot.android.sdk.location.tracking;

import android.util.Pair;

import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class PairLocationExtractor implements Function {
    public static final PairLocationExtractor INSTANCE = new PairLocationExtractor();

    private PairLocationExtractor() {
    }

    @Override
    public Object apply(Object obj) {
        return (TimestampedLocation) ((Pair) obj).second;
    }
}
