package io.foxtrot.foxtrot.accounting;

import android.app.Activity;
import android.content.Intent;

import io.foxtrot.foxtrot.route.WaypointListActivity;

/**
 * Returns from the route accounting to the route screen while the finished route is being uploaded
 * (posted by {@link ViewHidingCallback}); the screens opened on top of the route screen are closed.
 */
class OpenWaypointListRunnable implements Runnable {
    final ViewHidingCallback callback;

    OpenWaypointListRunnable(ViewHidingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final Activity activity = callback.owner.activity;
        final Intent intent = new Intent(activity, WaypointListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
