package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.deps.google.guava.base.Function;

public final class IllegalArgumentHandler implements Function<IllegalArgumentException, Object> {
    public final RouteDeliveryController target;

    public IllegalArgumentHandler(final RouteDeliveryController target) {
        this.target = target;
    }

    @Override
    public Object apply(final IllegalArgumentException from) {
        target.handleIllegalArgument(from);
        return null;
    }
}
