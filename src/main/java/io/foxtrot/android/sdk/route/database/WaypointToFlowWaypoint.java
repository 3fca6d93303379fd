/*
 * Builds a FlowWaypoint from a waypoint paired with its position, passing the index as the first
 * create argument. Deliveries are converted with DeliveryConverter and operating hours with
 * OperatingHoursConverter. Location, service time and address may be null and are wrapped as
 * Optionals; customer id and name are passed as they are.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.common.core.models.route.Waypoint;
import io.foxtrot.common.core.utils.IndexedValue;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class WaypointToFlowWaypoint
    implements Function<IndexedValue<Waypoint>, FlowWaypoint> {

    public static final WaypointToFlowWaypoint INSTANCE =
        new WaypointToFlowWaypoint();

    @Override
    public FlowWaypoint apply(IndexedValue<Waypoint> waypoint) {
        Waypoint wrappedWaypoint = waypoint.getValue();
        // The delivery and hour lists keep the source order, since each is mapped element by
        // element before being collected.
        return FlowWaypoint.create(
            waypoint.getIndex(),
            Stream.of(wrappedWaypoint.getDeliveries())
                .map(DeliveryConverter.INSTANCE)
                .collect(StreamCollectors.toList()),
            Stream.of(wrappedWaypoint.getOperatingHours())
                .map(OperatingHoursConverter.INSTANCE)
                .collect(StreamCollectors.toList())
        ).setLocation(Optional.ofNullable(wrappedWaypoint.getLocation()))
            .setCustomerId(wrappedWaypoint.getCustomerId())
            .setName(wrappedWaypoint.getName())
            .setServiceTimeInSeconds(
                Optional.ofNullable(wrappedWaypoint.getServiceTimeInSeconds()))
            .setAddress(Optional.ofNullable(wrappedWaypoint.getAddress()));
    }

    private WaypointToFlowWaypoint() {
    }
}
