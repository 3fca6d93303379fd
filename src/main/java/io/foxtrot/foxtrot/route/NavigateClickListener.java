/*
 * Click handler that opens a navigation app toward the warehouse's latitude and longitude. When
 * RouteUtils builds no map intent, it shows a no-navigation-apps snackbar in the activity's
 * coordinator layout instead. Each click is logged through the activity's tracker.
 */
package io.foxtrot.foxtrot.route;

import android.content.Intent;
import android.view.View;

import app.shared.util.AppBootstrap;

import com.google.common.base.Optional;

import io.foxtrot.common.core.models.route.OptimizedWarehouse;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;

class NavigateClickListener implements View.OnClickListener {

  final FinalWarehouseActivity activity;
  final OptimizedWarehouse warehouse;

  NavigateClickListener(FinalWarehouseActivity activity, OptimizedWarehouse warehouse) {
    this.activity = activity;
    this.warehouse = warehouse;
  }

  @Override
  public void onClick(View v) {
    warehouse.getAddress();
    Optional<Intent> mapIntent = RouteUtils.createMapIntent(
      warehouse.getLocation().getLatitude(),
      warehouse.getLocation().getLongitude(),
      activity
    );
    // An absent Optional means no usable map intent was built, so the fallback message replaces
    // starting an activity.
    if (mapIntent.isPresent()) {
      activity.startActivity(mapIntent.get());
    } else {
      String noNavApps = activity.getString(R.string.no_navigation_apps);
      AppBootstrap.showSnackbar(noNavApps, activity.coordinatorLayout);
    }
    // Logged on both branches, with an empty attribute map.
    activity.tracker.logEvent("delivery screen nav pressed", java.util.Collections.emptyMap());
  }
}
