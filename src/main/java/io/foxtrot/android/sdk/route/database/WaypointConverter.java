/*
 * Converts an incoming waypoint, paired with its position, into a FlowWaypoint. Deliveries go
 * through OptimizedDeliveryConverter and operating hours through OperatingHoursConverter2. Those
 * lists and the index are passed to FlowWaypoint.create. The remaining fields are copied, with
 * nullable ones wrapped or converted.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.utils.IndexedValue;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;

import org.joda.time.DateTime;

public final class WaypointConverter implements Function<IndexedValue<InternalWaypoint>, FlowWaypoint> {

    public final DbRouteRepository repository;

    public WaypointConverter(DbRouteRepository repository) {
        this.repository = repository;
    }

    @Override
    public FlowWaypoint apply(IndexedValue<InternalWaypoint> waypointWithIndex) {
        InternalWaypoint routeWaypoint = waypointWithIndex.getValue();
        // FlowWaypoint.create receives this position in the incoming list, not any field of the
        // waypoint, alongside the id.
        int waypointIndex = waypointWithIndex.getIndex();
        List flowDeliveries = Stream.of(routeWaypoint.getInternalDeliveries())
                .map(OptimizedDeliveryConverter.INSTANCE)
                .collect(StreamCollectors.toList());
        List flowOperatingHours = Stream.of(routeWaypoint.getOperatingHours())
                .map(OperatingHoursConverter2.INSTANCE)
                .collect(StreamCollectors.toList());
        // Location and address may be null and are wrapped in Optional, so an absent value becomes
        // empty rather than null.
        FlowWaypoint waypoint = FlowWaypoint.create(routeWaypoint.getId(), waypointIndex, flowDeliveries, flowOperatingHours)
                .setFoxId(routeWaypoint.getFoxId())
                .setName(routeWaypoint.getName())
                .setLocation(Optional.ofNullable(routeWaypoint.getLocation()))
                .setAddress(Optional.ofNullable(routeWaypoint.getAddress()))
                .setCustomerId(routeWaypoint.getCustomerId());
        // The Joda DateTime eta is stored as a java.util.Date; a null eta stays null instead of
        // failing on toDate.
        DateTime eta = routeWaypoint.getEta();
        // Service time is also wrapped as an Optional; the distance, time, contact and waiting
        // fields are copied as they are.
        return waypoint.setEta(eta == null ? null : eta.toDate())
                .setServiceTimeInSeconds(Optional.ofNullable(routeWaypoint.getServiceTimeInSeconds()))
                .setDistanceInMetersFromPreviousWaypoint(routeWaypoint.getDistanceInMetersFromPreviousWaypoint())
                .setTimeInSecondsFromPreviousWaypoint(routeWaypoint.getTimeInSecondsFromPreviousWaypoint())
                .setEmail(routeWaypoint.getContactEmail())
                .setPhone(routeWaypoint.getContactPhone())
                .setContactName(routeWaypoint.getContactName())
                .setWaitingTimeInSeconds(routeWaypoint.getWaitingTimeInSeconds());
    }
}
