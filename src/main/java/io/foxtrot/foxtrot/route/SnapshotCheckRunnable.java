/*
 * Background check that counts pending route snapshots and posts a PendingIndicatorRunnable to the
 * main handler. Visible is true when at least one snapshot is pending and false when the list is
 * empty.
 */
package io.foxtrot.foxtrot.route;

public final class SnapshotCheckRunnable implements Runnable {
    public final WaypointListActivity.SnapshotSyncListener host;

    public SnapshotCheckRunnable(final WaypointListActivity.SnapshotSyncListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        final WaypointListActivity.SnapshotSyncListener host = this.host;
        final boolean hasPending = host.activity.routeSnapshotManager.getPendingRouteSnapshots().size() > 0;
        host.activity.mainHandler.post(new PendingIndicatorRunnable(host, hasPending));
    }
}
