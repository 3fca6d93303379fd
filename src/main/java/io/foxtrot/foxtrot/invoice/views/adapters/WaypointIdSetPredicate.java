/*
 * Stream filter that keeps an OptimizedWaypoint whose id is in the captured raw Set. Membership is
 * decided by that set's contains method.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Predicate;

import io.foxtrot.common.core.models.route.OptimizedWaypoint;

import java.util.Set;

public final class WaypointIdSetPredicate implements Predicate {
    public final Set waypointIds;

    @Override
    public final boolean test(Object obj) {
        return this.waypointIds.contains(((OptimizedWaypoint) obj).getId());
    }

    public WaypointIdSetPredicate(Set set) {
        this.waypointIds = set;
    }
}
