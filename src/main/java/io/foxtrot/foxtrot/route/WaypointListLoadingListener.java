/*
 * Loading feedback for WaypointListActivity while a route finishes. onStart switches the activity
 * to its loading state and shows the pending indicator pulsing with the alpha_wave animation.
 * onFinished stops the animation and hides the indicator.
 */
package io.foxtrot.foxtrot.route;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.di.RouteFinisher;

class WaypointListLoadingListener implements RouteFinisher.RouteFinishListener {

    final WaypointListActivity activity;

    WaypointListLoadingListener(WaypointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        WaypointListActivity.showLoadingState(activity);
        final View dataPendingIndicator = activity.pendingIndicator;
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.alpha_wave);
        dataPendingIndicator.startAnimation(animation);
        dataPendingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinished() {
        // onFinished does not undo showLoadingState; only the indicator is reset.
        View dataPendingIndicator = activity.pendingIndicator;
        dataPendingIndicator.clearAnimation();
        dataPendingIndicator.setVisibility(View.GONE);
    }
}
