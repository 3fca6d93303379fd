/*
 * Predicate bound to one waypoint. It tests each invoice by delegating to
 * RouteUtils.invoiceMatchesWaypoint, so it is true only when every invoice item's delivery at that
 * waypoint is complete.
 */
package io.foxtrot.foxtrot.delivery;

import io.foxtrot.deps.annimon.stream.function.Predicate;

import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

public final class InvoiceMatchesWaypoint implements Predicate {
    public final OptimizedWaypoint waypoint;

    public InvoiceMatchesWaypoint(OptimizedWaypoint optimizedWaypoint) {
        this.waypoint = optimizedWaypoint;
    }

    @Override
    public final boolean test(Object invoice) {
        // A cast failure or an item with no matching delivery throws instead of returning false.
        return RouteUtils.invoiceMatchesWaypoint((OptimizedInvoice) invoice, this.waypoint);
    }
}
