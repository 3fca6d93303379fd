/*
 * Logout listener that hands dismissing the dialog and finishing the activity to
 * DismissAndFinishRunnable via runOnUiThread. This means the dialog and activity are touched only
 * from the UI thread, whichever thread calls onLogout.
 */
package io.foxtrot.foxtrot.route;

import androidx.appcompat.app.AlertDialog;

import io.foxtrot.foxtrot.di.SessionManager;

public final class ProgressDialogCallback implements SessionManager.LogoutListener {
    public final WaypointListActivity activity;
    public final AlertDialog dialog;

    public ProgressDialogCallback(final WaypointListActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onLogout() {
        this.activity.runOnUiThread(new DismissAndFinishRunnable(this.activity, this.dialog));
    }
}
