/*
 * Shows a route's name and planned start date, plus a start button whose click handling is left to
 * the caller. The date turns red when it does not fall on today.
 */
package io.foxtrot.foxtrot.views;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.foxtrot.R;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeZone;

public class StartRouteView extends ConstraintLayout {
  private final Button startRouteButton;
  private final TextView routeNameView;
  private final TextView plannedTimeView;

  public StartRouteView(Context context, AttributeSet attrs) {
    super(context, attrs);

    ViewGroup.inflate(context, R.layout.start_route_view, this);

    this.startRouteButton = findViewById(R.id.start_route_button);

    this.routeNameView = findViewById(R.id.start_route_name_view);

    this.plannedTimeView = findViewById(R.id.start_route_planned_time);
  }

  /**
   * Exposed so the owner can attach its own click listener.
   */
  public Button getStartRouteButton() {
    return this.startRouteButton;
  }

  public void setRoute(OptimizedRoute route) {
    this.routeNameView.setText(route.getName());

    // Uses the device locale's long date format, so only the date is shown, not the time.
    final java.text.DateFormat longDateFormat = DateFormat.getLongDateFormat(this.getContext());

    this.plannedTimeView.setText(longDateFormat.format(route.getPlannedStartTime().toDate()));

    // Both instants are placed in the device's default time zone and compared by calendar date
    // only; a route planned for 23:30 yesterday therefore counts as not today, even if it is less
    // than an hour ago.
    final boolean isToday =
        DateTimeComparator.getDateOnlyInstance()
                .compare(
                    new DateTime(
                        route.getPlannedStartTime().getMillis(),
                        DateTimeZone.forTimeZone(TimeZone.getDefault())),
                    new DateTime(DateTime.now().getMillis(), DateTimeZone.forTimeZone(TimeZone.getDefault()))) == 0;

    // Both branches set a color, so a reused view never keeps the previous route's red.
    if (!isToday) {
      this.plannedTimeView.setTextColor(getResources().getColor(R.color.redBadge));
    } else {
      this.plannedTimeView.setTextColor(getResources().getColor(R.color.midnightBlack));
    }
  }
}
