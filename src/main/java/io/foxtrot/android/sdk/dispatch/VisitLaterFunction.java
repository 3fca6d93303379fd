/*
 * Constant function that returns the visit-later record captured at construction for any input, so
 * a result can be swapped for that fixed record.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.route.DeliveryVisitLater;
import io.foxtrot.deps.google.guava.base.Function;

public final class VisitLaterFunction implements Function {

    public final DeliveryVisitLater visitLater;

    public VisitLaterFunction(DeliveryVisitLater deliveryVisitLater) {
        this.visitLater = deliveryVisitLater;
    }

    @Override
    public final Object apply(Object obj) {
        return this.visitLater;
    }
}
