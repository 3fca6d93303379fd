/*
 * Predicate that passes only a non-null Boolean TRUE; null and false fail, and a non-Boolean
 * argument throws ClassCastException. ProviderSetMatcher uses it for its all-true test.
 */
package io.foxtrot.android.sdk.location.tracking;

import io.foxtrot.deps.annimon.stream.function.Predicate;

public final class TrueCheck implements Predicate {
    public static final TrueCheck INSTANCE = new TrueCheck();

    private TrueCheck() {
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
