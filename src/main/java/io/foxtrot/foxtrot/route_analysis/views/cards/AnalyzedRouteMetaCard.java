/*
 * Card showing a route's planned start as separate date and time fields. Both are rendered in the
 * device's locale and default time zone.
 */
package io.foxtrot.foxtrot.route_analysis.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class AnalyzedRouteMetaCard extends MaterialCardView {

  private final TextView plannedDateView;
  private final TextView plannedTimeView;

  public AnalyzedRouteMetaCard(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
    inflate(context, R.layout.analyzed_route_meta_layout, this);
    plannedDateView = findViewById(R.id.planned_date_value);
    plannedTimeView = findViewById(R.id.planned_time_value);
  }

  public void setRoutePlannedStartTime(DateTime plannedStartTime) {
    plannedDateView.setText(RouteUtils.formatDate(getContext(), plannedStartTime));
    // The argument must be non-null. formatDate tolerates null, but this line dereferences the
    // value. Unlike RouteUtils.formatTime, the time includes seconds.
    plannedTimeView.setText(plannedStartTime.withZone(DateTimeZone.forTimeZone(TimeZone.getDefault())).toString("HH:mm:ss"));
  }
}
