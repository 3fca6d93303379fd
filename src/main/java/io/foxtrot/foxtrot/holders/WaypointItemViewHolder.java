package io.foxtrot.foxtrot.holders;

import android.graphics.Typeface;
import android.view.View;

import com.google.common.base.Optional;

import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.DeliveryStatusColors;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery.WaypointUtils;
import io.foxtrot.foxtrot.views.WaypointViewHolder;

/**
 * A stop of the route in the list of the route screen (and in the info window of its map marker):
 * its number in the route, name, address, ETA or time of the latest attempt, and wait time.
 */
public class WaypointItemViewHolder extends WaypointViewHolder {
  private final boolean navigationEnabled;
  private final boolean compact;

  public WaypointItemViewHolder(View itemView, boolean navigationEnabled, boolean compact) {
    super(itemView);
    this.navigationEnabled = navigationEnabled;
    this.compact = compact;
  }

  /**
   * @param position       the number of the stop in the route, starting at 1
   * @param isCurrent      whether this is the stop the driver is heading to
   * @param originLocation whether the stop has no location of its own (none, 0,0 or the warehouse's)
   */
  public void bind(OptimizedWaypoint waypoint, int position, boolean isCurrent, boolean originLocation) {
    waypointNumber.setText(String.valueOf(position));
    setName(waypoint.getName());
    setSecondLine(waypoint.getAddress());
    secondLineView.setVisibility(compact ? View.GONE : View.VISIBLE);
    nameView.setTypeface(null, isCurrent ? Typeface.BOLD : Typeface.NORMAL);

    final Optional<OptimizedDeliveryAttempt> latestAttempt = WaypointUtils.getLatestAttempt(waypoint);
    if (latestAttempt.isPresent()) {
      waypointNumber.setCenterCircleColor(DeliveryStatusColors.selectByStatus(
          latestAttempt.get().getStatus(),
          R.color.greenBadge,
          R.color.redBadge,
          R.color.yellowBadge,
          R.color.purpleBadge,
          R.color.marker));
    } else {
      waypointNumber.setCenterCircleColor(R.color.marker);
    }

    if (WaypointUtils.hasIncompleteDelivery(waypoint)) {
      setTextColor(R.color.midnightBlack);
      etaView.setText(RouteUtils.formatTime(waypoint.getEta()));
    } else {
      setTextColor(R.color.unsetGrey);
      etaView.setText(latestAttempt.isPresent() ? RouteUtils.formatTime(latestAttempt.get().getTimestamp()) : "");
    }

    final Long waitingTime = waypoint.getWaitingTimeInSeconds();
    if (WaypointUtils.exceedsTwentyMinutes(waitingTime)) {
      waitView.setText(RouteUtils.formatWaitTime(getContext(), waitingTime));
      waitGroup.setVisibility(View.VISIBLE);
    } else {
      waitGroup.setVisibility(View.GONE);
    }

    directionsButton.setVisibility(navigationEnabled && isCurrent && !originLocation ? View.VISIBLE : View.GONE);
  }
}
