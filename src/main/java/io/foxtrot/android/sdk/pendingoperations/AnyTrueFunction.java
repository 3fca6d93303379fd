/*
 * Reduces a list of per-queue Boolean results to one Boolean that is true when at least one
 * element is true.
 */
package io.foxtrot.android.sdk.pendingoperations;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.Function;

import java.util.List;

public final class AnyTrueFunction implements Function<List<Boolean>, Boolean> {
    public static final AnyTrueFunction INSTANCE = new AnyTrueFunction();

    private AnyTrueFunction() {
    }

    @Override
    public Boolean apply(List<Boolean> values) {
        // An empty list yields false, because anyMatch finds nothing to match.
        return Stream.of(values)
                .anyMatch(value -> value);
    }
}
