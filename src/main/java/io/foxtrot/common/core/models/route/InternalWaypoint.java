package io.foxtrot.common.core.models.route;

import java.util.List;

/**
 * This interface defines a Waypoint and its deliveries.
 */
public interface InternalWaypoint extends OptimizedWaypoint {

    Long getFoxId();

    /**
     * Deliveries come as a List, so their order is kept for callers.
     */
    List<InternalDelivery> getInternalDeliveries();

}
