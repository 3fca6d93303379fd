/*
 * When route finishing starts, hides the given view and posts OpenWaypointListRunnable on it 100 ×
 * 3 = 300 ms later. The finished callback does nothing.
 */
package io.foxtrot.foxtrot.accounting;

import android.view.View;

import io.foxtrot.foxtrot.accounting.RouteAccountingActivity.RouteAccountingViewOwner;
import io.foxtrot.foxtrot.di.RouteFinisher;

class ViewHidingCallback implements RouteFinisher.RouteFinishListener {
    final RouteAccountingViewOwner owner;
    final View view;

    ViewHidingCallback(RouteAccountingViewOwner owner,
                       View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onStart() {
        view.setVisibility(View.GONE);
        view.postDelayed(
                new OpenWaypointListRunnable(this),
                100 * 3);
    }
}
