/*
 * Contract for telling RouteStateListener instances about changes to the active route and about
 * the end of all routes.
 */
package io.foxtrot.android.sdk.state;

public interface RouteStateController {
    void addListener(final RouteStateListener listener);

    void refresh();

    void notifyRoutesFinished();

    void removeListener(final RouteStateListener listener);
}
