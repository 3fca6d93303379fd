/*
 * Constant function that returns the reattempt captured at construction whatever input it gets, so
 * a result can be replaced by that fixed value.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.route.DeliveryReattempt;
import io.foxtrot.deps.google.guava.base.Function;

public final class ReattemptFunction implements Function {

    public final DeliveryReattempt reattempt;

    public ReattemptFunction(DeliveryReattempt deliveryReattempt) {
        this.reattempt = deliveryReattempt;
    }

    @Override
    public final Object apply(Object obj) {
        return this.reattempt;
    }
}
