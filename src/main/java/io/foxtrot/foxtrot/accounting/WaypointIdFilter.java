package io.foxtrot.foxtrot.accounting;

import b.b.a.n.e_2;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;

import java.util.Set;

public final class WaypointIdFilter implements e_2<OptimizedWaypoint> {
    public final Set<String> ids;

    public WaypointIdFilter(Set<String> ids) {
        this.ids = ids;
    }

    @Override
    public boolean test(OptimizedWaypoint waypoint) {
        return ids.contains(waypoint.getId());
    }
}
