/*
 * Starts navigation to the waypoint shown by DeliveryListActivityWaypoint. It reads the activity's
 * waypoint field at click time, so later route updates are used. When RouteUtils builds no intent,
 * a snackbar reports that no navigation app is available, and the click is logged either way.
 */
package io.foxtrot.foxtrot.delivery_list;

import android.content.Intent;
import android.view.View;

import app.shared.util.AppBootstrap;

import com.google.common.base.Optional;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;

class NavigationClickListener implements View.OnClickListener {
    final DeliveryListActivityWaypoint waypoint;

    NavigationClickListener(DeliveryListActivityWaypoint waypoint) {
        this.waypoint = waypoint;
    }

    @Override
    public void onClick(View view) {
        Optional<Intent> intent = RouteUtils.createNavigationIntent(waypoint.waypoint, waypoint);
        if (intent.isPresent()) {
            waypoint.startActivity(intent.get());
        } else {
            AppBootstrap.showSnackbar(waypoint.getString(R.string.no_navigation_apps), waypoint.coordinatorLayout);
        }
        waypoint.tracker.logEvent("delivery screen nav pressed", null);
    }
}
