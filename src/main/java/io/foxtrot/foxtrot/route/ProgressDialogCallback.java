package io.foxtrot.foxtrot.route;

import androidx.appcompat.app.AlertDialog;

import io.foxtrot.foxtrot.di.SessionManager;

public final class ProgressDialogCallback implements SessionManager.OnLogoutListener {
    public final WaypointListActivity activity;
    public final AlertDialog dialog;

    public ProgressDialogCallback(final WaypointListActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onComplete() {
        this.activity.runOnUiThread(new DismissAndFinishRunnable(this.activity, this.dialog));
    }
}
