/*
 * Tests whether the delivery in a map entry has a non-null fox id. FoxIdMapFunction uses the
 * shared INSTANCE as its filter.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.deps.annimon.stream.function.Predicate;

import java.util.Map;

public final class HasFoxIdPredicate implements Predicate<Map.Entry<?, FlowDelivery>> {
    public static final HasFoxIdPredicate INSTANCE = new HasFoxIdPredicate();
    @Override
    public final boolean test(Map.Entry<?, FlowDelivery> value) {
        return value.getValue().getFoxId() != null;
    }

    private HasFoxIdPredicate() {
    }
}
