package io.foxtrot.foxtrot.accounting;

import b.b.a.l;
import b.b.a.m;
import b.b.a.n.d_2;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.delivery.LatestAttemptStatusFunction;
import io.foxtrot.foxtrot.delivery.RouteUtils;

import java.util.Map;

public final class WaypointDeliveryMapper implements d_2<OptimizedWaypoint, Map<String, l>> {
    public static final WaypointDeliveryMapper INSTANCE = new WaypointDeliveryMapper();

    private WaypointDeliveryMapper() {
    }

    @Override
    public Map<String, l> apply(OptimizedWaypoint waypoint) {
        return (Map<String, l>) m.q(waypoint.getDeliveries())
                .f(RouteUtils.toImmutableMapCollector(OptimizedDelivery::getId,
                        LatestAttemptStatusFunction.INSTANCE));
    }
}
