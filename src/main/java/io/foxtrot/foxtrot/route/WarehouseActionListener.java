/*
 * Directions-button handler for the ending warehouse row. It reads the adapter's endWarehouse at
 * click time and casts the adapter's host to WaypointListActivity.
 */
package io.foxtrot.foxtrot.route;

import android.view.View;

class WarehouseActionListener implements View.OnClickListener {

  final WaypointListAdapter adapter;

  WarehouseActionListener(WaypointListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    ((WaypointListActivity) adapter.host).onWarehouseDirectionsClicked(adapter.endWarehouse);
  }
}
