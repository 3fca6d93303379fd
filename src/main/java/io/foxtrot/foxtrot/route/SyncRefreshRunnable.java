/*
 * Wraps a call to the activity's route refresher, reached through the RefreshListener host, so the
 * refresh can be posted to a handler.
 */
package io.foxtrot.foxtrot.route;

public final class SyncRefreshRunnable implements Runnable {
    public final WaypointListActivity.RefreshListener host;

    public SyncRefreshRunnable(final WaypointListActivity.RefreshListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.activity.routeRefresher.refresh();
    }
}
