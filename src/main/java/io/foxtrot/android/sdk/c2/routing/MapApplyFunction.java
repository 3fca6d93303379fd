/*
 * Guava Function that passes a map of fox ids to the target's storeFoxIds and returns null, so its
 * only effect is storing the map.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.deps.google.guava.base.Function;

import java.util.Map;

public final class MapApplyFunction implements Function {
    public final MarkDeliveryToVisitLaterOperation target;

    public MapApplyFunction(MarkDeliveryToVisitLaterOperation target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        MarkDeliveryToVisitLaterOperation markDeliveryToVisitLaterOperation = this.target;

        Map foxIds = (Map) obj;

        markDeliveryToVisitLaterOperation.storeFoxIds(foxIds);

        return null;
    }
}
