package io.foxtrot.foxtrot.holders;

import android.view.View;

import io.foxtrot.common.core.models.route.OptimizedWarehouse;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.views.WaypointViewHolder;

/**
 * The start or end warehouse of the route, first and last in the list of the route screen.
 */
public class WarehouseViewHolder extends WaypointViewHolder {
  private final boolean navigationEnabled;

  public WarehouseViewHolder(View itemView, boolean navigationEnabled) {
    super(itemView);
    this.navigationEnabled = navigationEnabled;
    waypointNumber.setText(R.string.icon_home);
    waypointNumber.setCenterCircleColor(R.color.marker);
    waitGroup.setVisibility(View.GONE);
  }

  public void bindWarehouse(OptimizedWarehouse warehouse) {
    setName(warehouse.getName());
    setSecondLine(warehouse.getAddress());
    setTextColor(R.color.midnightBlack);
    etaView.setText(RouteUtils.formatTime(warehouse.getEta()));
  }

  /** The start warehouse: left at the route's start, nothing to arrive at. */
  public void showAsStart() {
    etaView.setVisibility(View.INVISIBLE);
    setItemClickListener(null);
    hideDirectionsButton();
  }

  /** The end warehouse: the ETA of the arrival. */
  public void showAsEnd() {
    etaView.setVisibility(View.VISIBLE);
  }

  public void showDirectionsButton() {
    directionsButton.setVisibility(navigationEnabled ? View.VISIBLE : View.GONE);
  }

  public void hideDirectionsButton() {
    directionsButton.setVisibility(View.GONE);
  }
}
