/*
 * Guava function over a list of Booleans that returns true when the values are mixed, or when all
 * are true and matchWhenAllTrue is set.
 */
package io.foxtrot.android.sdk.location.tracking;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.Function;

import java.util.List;

public final class ProviderSetMatcher implements Function {
    public final boolean matchWhenAllTrue;

    public ProviderSetMatcher(boolean matchWhenAllTrue) {
        this.matchWhenAllTrue = matchWhenAllTrue;
    }

    @Override
    public Object apply(Object obj) {
        boolean allTrueMatches = this.matchWhenAllTrue;
        List list = (List) obj;
        boolean anyMatch = Stream.of(list).anyMatch(TrueFilter.INSTANCE);
        boolean allMatch = Stream.of(list).allMatch(TrueCheck.INSTANCE);
        // For example, [true, false] gives true either way, [true, true] gives matchWhenAllTrue,
        // and [false, false] gives false; null elements count as false.
        if ((anyMatch && !allMatch) || (allMatch && allTrueMatches)) {
            return true;
        }
        return false;
    }
}
