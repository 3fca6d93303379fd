/*
 * Keeps only waypoints whose id is in the given set, which collectPaymentTotals fills with the
 * waypoint ids the invoices reference. The set is held by reference, not copied.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.function.Predicate;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;

import java.util.Set;

public final class WaypointIdFilter implements Predicate<OptimizedWaypoint> {
    public final Set<String> ids;

    public WaypointIdFilter(Set<String> ids) {
        this.ids = ids;
    }

    @Override
    public boolean test(OptimizedWaypoint waypoint) {
        return ids.contains(waypoint.getId());
    }
}
