/*
 * Reasons reported with onRouteChanged; RouteStateDispatcher picks at most one of the three route
 * reasons and may add LISTENER_REGISTERED alongside it.
 */
package io.foxtrot.android.sdk.state;

public enum RouteChangeInfo {
    NEW_ROUTE("NEW_ROUTE"),
    LISTENER_REGISTERED("LISTENER_REGISTERED"),
    WAYPOINT_SEQUENCE_CHANGED("WAYPOINT_SEQUENCE_CHANGED"),
    ROUTE_ETAS_CHANGED("ROUTE_ETAS_CHANGED");

    private final String changeInfo;

    RouteChangeInfo(final String changeInfo) {
        this.changeInfo = changeInfo;
    }

    public String getChangeInfo() {
        return changeInfo;
    }
}
