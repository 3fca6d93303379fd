/*
 * Guava function mapping a TimedStop to its stop's token, used as the key when the controller
 * indexes local stops.
 */
package io.foxtrot.android.sdk.d2.routefreshness;

import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.deps.google.guava.base.Function;

public final class RouteIdExtractor implements Function {
    public static final RouteIdExtractor INSTANCE;

    private RouteIdExtractor() {}

    @Override
    public final Object apply(Object t) {
        return ((TimedStop) t).getStop().getToken();
    }

    static {
        INSTANCE = new RouteIdExtractor();
    }
}
