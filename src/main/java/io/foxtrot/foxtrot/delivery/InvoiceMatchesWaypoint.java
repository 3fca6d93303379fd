package io.foxtrot.foxtrot.delivery;

import lib.util.core.function.ValuePredicate;

import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

public final class InvoiceMatchesWaypoint implements ValuePredicate {
    public final OptimizedWaypoint waypoint;

    public InvoiceMatchesWaypoint(OptimizedWaypoint optimizedWaypoint) {
        this.waypoint = optimizedWaypoint;
    }

    @Override
    public final boolean test(Object invoice) {
        return RouteUtils.invoiceMatchesWaypoint((OptimizedInvoice) invoice, this.waypoint);
    }
}
