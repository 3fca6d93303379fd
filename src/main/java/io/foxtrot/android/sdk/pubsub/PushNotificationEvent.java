package io.foxtrot.android.sdk.pubsub;

/**
 * PushNotificationEvent is a set of possible push notification events.
 */
public enum PushNotificationEvent {
    // Route change events
    ROUTE_CHANGED("ROUTE_CHANGED"),
    /**
     * Each string equals the constant name; handlers compare the incoming event_type text to
     * getEvent(), so changing a string changes which messages match.
     */
    ROUTE_CHANGED_V2("ROUTE_CHANGED_V2"),
    ROUTE_ETA_CHANGED("ROUTE_ETA_CHANGED"),
    ROUTE_ETA_CHANGED_V2("ROUTE_ETA_CHANGED_V2"),


    /**
     * The shown handlers do not act on events from here to WAYPOINT_LOCATION_CHANGED.
     */
    ROUTE_FINISHED("ROUTE_FINISHED"),
    DRIVER_ASSIGNMENT_CHANGED("DRIVER_ASSIGNMENT_CHANGED"),
    DRIVER_LOCATION_CHANGED("DRIVER_LOCATION_CHANGED"),
    DRIVER_STATUS_CHANGED("DRIVER_STATUS_CHANGED"),
    DRIVER_DELIVERY_STATUS_CHANGED("DRIVER_DELIVERY_STATUS_CHANGED"),
    WAYPOINT_LOCATION_CHANGED("WAYPOINT_LOCATION_CHANGED"),

    // Diagnostics and settings
    SDK_DIAGNOSTIC_REQUEST("SDK_DIAGNOSTIC_REQUEST"),
    SDK_SETTINGS_CHANGED("SDK_SETTINGS_CHANGED"),

    // Route ended/removed
    ROUTE_DEACTIVATED("ROUTE_DEACTIVATED"),
    ROUTE_DELETED("ROUTE_DELETED"),
    DRIVER_ROUTE_UNASSIGNED("DRIVER_ROUTE_UNASSIGNED");

    private final String event;

    /**
     * PushNotificationEvent creates a new PushNotificationEvent enum value.
     *
     * @param event name of the event.
     */
    PushNotificationEvent(final String event) {
        this.event = event;
    }

    /**
     * getEvent is a shim function to conveniently return a events string value.
     *
     * @return internal string value.
     */
    public String getEvent() {
        return event;
    }
}
