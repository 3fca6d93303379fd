/*
 * Runs after logout: dismisses the progress dialog, starts the exported activity through
 * RouteUtils, then finishes the waypoint list activity.
 */
package io.foxtrot.foxtrot.route;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import io.foxtrot.foxtrot.delivery.RouteUtils;

public final class DismissAndFinishRunnable implements Runnable {
    public final WaypointListActivity activity;
    public final AlertDialog dialog;

    public DismissAndFinishRunnable(final WaypointListActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        final Activity activity = this.activity;
        final AlertDialog dialog = this.dialog;
        // The dialog is dismissed before the activity finishes, so it is not left attached to a
        // window that is being torn down.
        dialog.dismiss();
        // The next activity is launched while this one is still alive, and only then is this one
        // finished.
        RouteUtils.startExportedActivity(activity);
        activity.finish();
    }
}
