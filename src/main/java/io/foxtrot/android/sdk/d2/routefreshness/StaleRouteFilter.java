/*
 * Predicate the controller uses to choose which server stops to refresh, comparing each with the
 * local stop stored under the same token in the given map.
 */
package io.foxtrot.android.sdk.d2.routefreshness;

import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.deps.annimon.stream.function.Predicate;

import java.util.Map;

public final class StaleRouteFilter implements Predicate {
    public final Map routeService;

    public StaleRouteFilter(Map routeService) {
        this.routeService = routeService;
    }

    // Keeps stops that are unknown locally or newer than the local copy
    @Override
    public final boolean test(Object t) {
        TimedStop remoteStop = (TimedStop) t;
        TimedStop localStop = (TimedStop) this.routeService.get(remoteStop.getStop().getToken());
        // Newer means a strictly higher sequence: local 3 against remote 4 is kept, while equal
        // sequences 3 and 3 are dropped.
        return localStop == null || localStop.getSequence() < remoteStop.getSequence();
    }
}
