/*
 * Copies the fox id from each InternalDelivery onto the FlowDelivery with the same id in a map the
 * caller supplies. WaypointUpdater builds that map from the deliveries of one waypoint.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Map;

public final class DeliveryFoxIdUpdater implements Consumer<InternalDelivery> {

    public final Map<String, FlowDelivery> deliveriesById;

    public DeliveryFoxIdUpdater(Map<String, FlowDelivery> deliveriesById) {
        this.deliveriesById = deliveriesById;
    }

    @Override
    public void accept(InternalDelivery internalDelivery) {
        // An id missing from the map makes get return null, and setFoxId then throws
        // NullPointerException. A null fox id becomes an empty Optional.
        FlowDelivery flowDelivery = deliveriesById.get(internalDelivery.getId());
        flowDelivery.setFoxId(Optional.ofNullable(internalDelivery.getFoxId()));
    }
}
