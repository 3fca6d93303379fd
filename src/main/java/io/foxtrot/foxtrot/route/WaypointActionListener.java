/*
 * Directions-button handler for one waypoint row. It keeps the waypoint it was bound with and
 * passes it to WaypointListActivity.onWaypointDirectionsClicked, so the adapter's host must be
 * that activity.
 */
package io.foxtrot.foxtrot.route;

import android.view.View;

import io.foxtrot.common.core.models.route.OptimizedWaypoint;

class WaypointActionListener implements View.OnClickListener {

  final WaypointListAdapter adapter;
  final OptimizedWaypoint waypoint;

  WaypointActionListener(WaypointListAdapter adapter, OptimizedWaypoint waypoint) {
    this.adapter = adapter;
    this.waypoint = waypoint;
  }

  @Override
  public void onClick(View v) {
    ((WaypointListActivity) adapter.host).onWaypointDirectionsClicked(waypoint);
  }
}
