/*
 * Snapshot sync listener for finishing one route: it runs on the main thread and calls the finish
 * listener's onFinished only when an upload completes for the route it was built with, ignoring
 * uploads of other routes.
 */
package io.foxtrot.foxtrot.di;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.foxtrot.android.sdk.route.snapshot.RouteSnapshot;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotKey;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncListener;
import io.foxtrot.common.core.models.route.OptimizedRoute;

class RouteSyncCallback extends RouteSnapshotSyncListener {
  final RouteFinisher.RouteFinishListener listener;
  final OptimizedRoute route;

  RouteSyncCallback(
      RouteFinisher routeFinisher,
      OptimizedRoute route,
      RouteFinisher.RouteFinishListener onRouteUpload) {
    this.route = route;
    this.listener = onRouteUpload;
  }

  @NonNull
  @Override
  public Handler getHandler() {
    return new Handler(Looper.getMainLooper());
  }

  @Override
  public void onUploadComplete(RouteSnapshot routeKey) {
    if (((RouteSnapshotKey) routeKey).getRouteId().equals(route.getId())) {
      listener.onFinished();
    }
  }
}
