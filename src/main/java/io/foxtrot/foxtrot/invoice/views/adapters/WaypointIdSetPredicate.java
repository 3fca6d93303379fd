package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.e_2;

import io.foxtrot.common.core.models.route.OptimizedWaypoint;

import java.util.Set;

public final class WaypointIdSetPredicate implements e_2 {
    public final Set waypointIds;

    @Override
    public final boolean test(Object obj) {
        return this.waypointIds.contains(((OptimizedWaypoint) obj).getId());
    }

    public WaypointIdSetPredicate(Set set) {
        this.waypointIds = set;
    }
}
