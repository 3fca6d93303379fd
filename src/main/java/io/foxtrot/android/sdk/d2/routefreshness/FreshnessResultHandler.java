/*
 * Guava function that passes the per-route Boolean results of a freshness pass to the controller's
 * onRoutesChecked and yields null, so the chained future completes without a value.
 */
package io.foxtrot.android.sdk.d2.routefreshness;

import io.foxtrot.deps.google.guava.base.Function;

import java.util.List;

public final class FreshnessResultHandler implements Function {
    public final RouteFreshnessController controller;

    public FreshnessResultHandler(RouteFreshnessController controller) {
        this.controller = controller;
    }

    @Override
    public final Object apply(Object t) {
        controller.onRoutesChecked((List) t);
        return null;
    }
}
