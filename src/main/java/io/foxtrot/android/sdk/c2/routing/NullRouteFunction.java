/*
 * Guava Function over routes that ignores its input; a single shared instance is exposed, since
 * the class holds no state.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.deps.google.guava.base.Function;

public final class NullRouteFunction implements Function {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final NullRouteFunction INSTANCE = new NullRouteFunction();

    // Accepts a route and always yields null.
    @Override
    public final Object apply(Object obj) {
        InternalRoute internalRoute = (InternalRoute) obj;

        return null;
    }

    private NullRouteFunction() {
    }
}
