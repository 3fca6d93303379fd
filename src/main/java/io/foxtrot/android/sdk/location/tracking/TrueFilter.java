/*
 * Predicate passing only a non-null true Boolean, with null and false rejected. ProviderSetMatcher
 * uses it for its any-true test.
 */
package io.foxtrot.android.sdk.location.tracking;

import io.foxtrot.deps.annimon.stream.function.Predicate;

public final class TrueFilter implements Predicate {
    public static final TrueFilter INSTANCE = new TrueFilter();

    private TrueFilter() {
    }

    @Override
    public boolean test(Object obj) {
        Boolean bool = (Boolean) obj;
        if (bool == null || !bool.booleanValue()) {
            return false;
        }
        return true;
    }
}
