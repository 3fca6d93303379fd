/*
 * Route state listener for the final warehouse screen. Each route change is delivered on the main
 * looper and applied through the activity's static helpers, then the ending warehouse is redrawn.
 * Finishing all routes needs no action here.
 */
package io.foxtrot.foxtrot.route;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.route.OptimizedRoute;

import java.util.EnumSet;

class WarehouseRouteStateListener extends RouteStateListener{

  final FinalWarehouseActivity activity;

  WarehouseRouteStateListener(FinalWarehouseActivity activity) {
    super();
    this.activity = activity;
  }

  @NonNull
  @Override
  public Handler getHandler() {
    // A main-looper Handler is returned on each call, so route callbacks land on the UI thread,
    // where the activity's views may be changed.
    return new Handler(Looper.getMainLooper());
  }

  @Override
  public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> routeChangeInfo) {
    FinalWarehouseActivity.onRouteChangeInfo(activity, routeChangeInfo);
    activity.routeChangeEnabled = true;
    FinalWarehouseActivity.showEndingWarehouse(activity, route);
  }

  @Override
  public void onAllRoutesFinished() {
    // nothing to do
  }
}
