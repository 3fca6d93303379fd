/*
 * Maps a waypoint to an immutable map from each delivery's id to the value
 * LatestAttemptStatusFunction gives for that delivery. For deliveries d1 and d2 the map has keys
 * d1 and d2. collectPaymentTotals later looks invoice items up in it by unit code. The raw
 * Optional value type is reached through an unchecked cast.
 */
package io.foxtrot.foxtrot.accounting;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.delivery.LatestAttemptStatusFunction;
import io.foxtrot.foxtrot.delivery.RouteUtils;

import java.util.Map;

public final class WaypointDeliveryMapper implements Function<OptimizedWaypoint, Map<String, Optional>> {
    public static final WaypointDeliveryMapper INSTANCE = new WaypointDeliveryMapper();

    private WaypointDeliveryMapper() {
    }

    @Override
    public Map<String, Optional> apply(OptimizedWaypoint waypoint) {
        return (Map<String, Optional>) Stream.of(waypoint.getDeliveries())
                .collect(RouteUtils.toImmutableMapCollector(OptimizedDelivery::getId,
                        LatestAttemptStatusFunction.INSTANCE));
    }
}
