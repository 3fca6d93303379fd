/*
 * Pairs a resolved fox id with the value of a captured map entry, discarding the entry's original
 * key. ResolveFoxIdsFunction maps its optional fox id through it.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.common.core.utils.Pair2;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Map;

public final class PairValueFunction<T> implements Function<Long, Pair2<Long, T>> {
    public final Map.Entry<?, T> entry;

    @Override
    public final Pair2<Long, T> apply(Long foxId) {
        return Pair2.of(foxId, this.entry.getValue());
    }

    public PairValueFunction(Map.Entry<?, T> entry) {
        this.entry = entry;
    }
}
