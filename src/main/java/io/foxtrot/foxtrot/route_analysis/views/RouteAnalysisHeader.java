/*
 * A header view that shows a route's name, start date and start time. The constructor inflates the
 * layout and finds the three text views. setRouteAnalysis fills them: the date comes from
 * RouteUtils.formatDate, and the time is formatted here.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class RouteAnalysisHeader extends FrameLayout {
    private final TextView nameView;
    private final TextView dateView;
    private final TextView timeView;

    public RouteAnalysisHeader(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, -1);

        inflate(context, R.layout.route_analysis_header, this);

        nameView = findViewById(R.id.route_name);
        dateView = findViewById(R.id.route_date);
        timeView = findViewById(R.id.route_time);
    }

    public void setRouteAnalysis(final @NonNull RouteAnalysis routeAnalysis) {
        nameView.setText(routeAnalysis.getRouteName());

        dateView.setText(RouteUtils.formatDate(getContext(), routeAnalysis.getRouteStartTime()));

        // The start time is moved into the device's default time zone and then formatted as
        // 24-hour HH:mm:ss, for example 14:05:09. Any zone handling for the date line is left to
        // formatDate.
        timeView.setText(routeAnalysis
                .getRouteStartTime()
                .withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()))
                .toString("HH:mm:ss")
        );
    }
}
