/*
 * Row click handler for the ending warehouse. It reads the adapter's endWarehouse when clicked,
 * not when created, and forwards it to WaypointListActivity.onWarehouseClicked.
 */
package io.foxtrot.foxtrot.route;

import android.view.View;

class WarehouseClickListener implements View.OnClickListener {

  final WaypointListAdapter adapter;

  WarehouseClickListener(WaypointListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    ((WaypointListActivity) adapter.host).onWarehouseClicked(adapter.endWarehouse);
  }
}
