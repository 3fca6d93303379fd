/*
 * Maps a TimedStop to the id of its stop, for use as a key function in streams. It is a singleton
 * with a private constructor.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteKeyExtractor implements Function<TimedStop, String> {

    public static final RouteKeyExtractor INSTANCE = new RouteKeyExtractor();

    @Override
    public String apply(final TimedStop timedStop) {
        return timedStop.getStop().getId();
    }

    private RouteKeyExtractor() {
    }
}
