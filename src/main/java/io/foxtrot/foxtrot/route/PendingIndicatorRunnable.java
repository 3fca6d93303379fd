/*
 * Shows or hides the pending-sync indicator on the waypoint list activity, and is posted to the
 * main handler by SnapshotCheckRunnable. When visible the indicator pulses with the alpha_wave
 * animation. When hidden its animation is cleared first.
 */
package io.foxtrot.foxtrot.route;

import android.view.View;
import android.view.animation.AnimationUtils;

import io.foxtrot.foxtrot.R;

public final class PendingIndicatorRunnable implements Runnable {
    public final WaypointListActivity.SnapshotSyncListener host;
    public final boolean visible;

    public PendingIndicatorRunnable(final WaypointListActivity.SnapshotSyncListener host, final boolean visible) {
        this.host = host;
        this.visible = visible;
    }

    @Override
    public final void run() {
        final WaypointListActivity.SnapshotSyncListener host = this.host;
        final boolean visible = this.visible;
        if (visible) {
            final WaypointListActivity activity = host.activity;
            final View v = activity.pendingSyncIndicator;
            v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_wave));
            // 0 is View.VISIBLE.
            v.setVisibility(0);
        }
        else {
            final WaypointListActivity activity = host.activity;
            final View v2 = activity.pendingSyncIndicator;
            // Clearing the animation before hiding stops the pulse from running on a view that is
            // gone.
            v2.clearAnimation();
            // 8 is View.GONE, so the indicator also gives up its layout space.
            v2.setVisibility(8);
        }
    }
}
