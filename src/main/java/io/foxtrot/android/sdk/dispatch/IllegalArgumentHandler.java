/*
 * Adapts RouteDeliveryController.handleIllegalArgument to a Guava Function so that an
 * IllegalArgumentException can be handed on through code that takes a Function. It always returns
 * null.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.deps.google.guava.base.Function;

public final class IllegalArgumentHandler implements Function<IllegalArgumentException, Void> {
    public final RouteDeliveryController target;

    public IllegalArgumentHandler(final RouteDeliveryController target) {
        this.target = target;
    }

    @Override
    public Void apply(final IllegalArgumentException from) {
        target.handleIllegalArgument(from);
        return null;
    }
}
