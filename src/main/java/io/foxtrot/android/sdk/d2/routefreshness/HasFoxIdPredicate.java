/*
 * Stream predicate that keeps a TimedStop only when its stop's getExpiresAt value is present; the
 * controller uses it to pick the local stops that are candidates for removal.
 */
package io.foxtrot.android.sdk.d2.routefreshness;

import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.deps.annimon.stream.function.Predicate;

public final class HasFoxIdPredicate implements Predicate {
    public static final HasFoxIdPredicate INSTANCE;

    private HasFoxIdPredicate() {}

    @Override
    public final boolean test(Object t) {
        return ((TimedStop) t).getStop().getExpiresAt().isPresent();
    }

    static {
        INSTANCE = new HasFoxIdPredicate();
    }
}
