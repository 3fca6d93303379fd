/*
 * Applies one InternalWaypoint, paired with its position in a list, to the stored FlowWaypoint
 * with the same id. It then pushes the fox ids of that waypoint's deliveries down to the matching
 * FlowDelivery objects. The caller supplies the id map and feeds the waypoints one by one. No save
 * is called here, so the changes stay on the objects in memory.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.utils.FunctionUtils;
import io.foxtrot.common.core.utils.IndexedValue;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public final class WaypointUpdater implements Consumer<IndexedValue<InternalWaypoint>> {

    public final Map<String, FlowWaypoint> waypointsById;

    public WaypointUpdater(Map<String, FlowWaypoint> waypointsById) {
        this.waypointsById = waypointsById;
    }

    @Override
    public void accept(IndexedValue<InternalWaypoint> internalWaypointIndexedValue) {
        final InternalWaypoint internalWaypoint = internalWaypointIndexedValue.getValue();
        // The index becomes the waypoint's sequence, so the stored order follows the order of the
        // indexed stream; an item at index 2 gets sequence 2.
        final int sequence = internalWaypointIndexedValue.getIndex();

        // The id must be in waypointsById. Otherwise get returns null and the setter chain throws
        // NullPointerException.
        FlowWaypoint flowWaypoint = waypointsById.get(internalWaypoint.getId());
        FlowWaypoint updatedWaypoint = flowWaypoint.setFoxId(internalWaypoint.getFoxId())
                .setLocation(Optional.ofNullable(internalWaypoint.getLocation()))
                .setAddress(Optional.ofNullable(internalWaypoint.getAddress()))
                .setSequence(sequence);
        DateTime eta = internalWaypoint.getEta();
        // A null ETA is stored as null rather than converted, because toDate cannot be called on
        // null. Nullable service time, location and address are wrapped in Optional instead.
        updatedWaypoint.setEta(eta == null ? null : eta.toDate())
                .setServiceTimeInSeconds(Optional.ofNullable(internalWaypoint.getServiceTimeInSeconds()))
                .setDistanceInMetersFromPreviousWaypoint(internalWaypoint.getDistanceInMetersFromPreviousWaypoint())
                .setTimeInSecondsFromPreviousWaypoint(internalWaypoint.getTimeInSecondsFromPreviousWaypoint())
                .setWaitingTimeInSeconds(internalWaypoint.getWaitingTimeInSeconds());

        List<FlowDelivery> flowDeliveries = flowWaypoint.getFlowDeliveries();
        List<InternalDelivery> internalDeliveries = internalWaypoint.getInternalDeliveries();
        // Existing deliveries are indexed by id so each InternalDelivery can find its counterpart.
        // An internal delivery whose id is not on this waypoint makes DeliveryFoxIdUpdater throw
        // NullPointerException.
        Map<String, FlowDelivery> deliveryMap = Stream.of(flowDeliveries)
                .collect(StreamCollectors.toMap(FlowDelivery::getId, FunctionUtils.identity()));
        Stream.of(internalDeliveries)
                .forEach(new DeliveryFoxIdUpdater(deliveryMap));
    }

}
