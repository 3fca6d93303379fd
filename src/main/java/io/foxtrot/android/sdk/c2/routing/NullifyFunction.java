/*
 * Discards an InternalRoute and returns null, so a route-producing future can be turned into a
 * Void one. It is used through one shared INSTANCE.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.deps.google.guava.base.Function;

public final class NullifyFunction implements Function<InternalRoute, Void> {
    public static final NullifyFunction INSTANCE = new NullifyFunction();

    private NullifyFunction() {
    }

    @Override
    public final Void apply(InternalRoute value) {
        return null;
    }
}
