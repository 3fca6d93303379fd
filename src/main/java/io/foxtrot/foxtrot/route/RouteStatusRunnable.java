/*
 * Runs on the activity's background handler. When an active route exists, it computes route
 * completion there and passes the result to onRouteCompleteChecked on the UI thread. With no
 * active route it does nothing.
 */
package io.foxtrot.foxtrot.route;

public final class RouteStatusRunnable implements Runnable {
    public final WaypointListActivity activity;

    public RouteStatusRunnable(final WaypointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.routeRepository.getActiveRoute().isPresent()) {
            final boolean routeComplete = this.activity.routeStatusChecker.isRouteComplete();
            this.activity.runOnUiThread(() -> this.activity.onRouteCompleteChecked(routeComplete));
        }
    }
}
