/*
 * Predicate holding one OptimizedWaypoint that accepts each OptimizedInvoice
 * RouteUtils.invoiceMatchesWaypoint matches to it. It runs the same test as
 * WaypointInvoicePredicate, and any element that isn't an invoice fails the cast.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Predicate;

import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

public final class WaypointMatchPredicate implements Predicate {
    public final OptimizedWaypoint waypoint;

    @Override
    public final boolean test(Object obj) {
        return RouteUtils.invoiceMatchesWaypoint((OptimizedInvoice) obj, this.waypoint);
    }

    public WaypointMatchPredicate(OptimizedWaypoint optimizedWaypoint) {
        this.waypoint = optimizedWaypoint;
    }
}
