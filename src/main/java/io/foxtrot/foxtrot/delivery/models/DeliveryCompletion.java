package io.foxtrot.foxtrot.delivery.models;

/**
 *
 * Represents the completion of an OptimizedWaypoint's Delivery in the Delivery screen's context in the app
 */
public enum DeliveryCompletion {
    /**
     * No attempt (delivery or failure) has been made on deliveries of this waypoint
     */
    NONE,
    /**
     * A partial delivery attempt (delivery or failure) has been done on the deliveries of this waypoint
     */
    PARTIAL,
    /**
     * A delivery attempt (delivery or failure) has been done on all deliveries of this waypoint
     */
    COMPLETE
}
