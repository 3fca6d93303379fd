/*
 * A percentage goal widget for route completeness. It shows the driver completeness score coloured
 * by pass or fail, under the driver click score title, and opens an explanation dialog when
 * clicked.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import io.foxtrot.driveranalytics.models.RouteCompletenessGoal;
import io.foxtrot.foxtrot.R;

public class DriverTasksGoalWidget extends PercentageGoalWidget {

    public DriverTasksGoalWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the shown value, the colours and the click listener.
     */
    public void setDriverTasksValue(final @NonNull RouteCompletenessGoal routeCompletenessGoal) {
        showValue(routeCompletenessGoal.getDriverCompletenessScore(), routeCompletenessGoal.getDidPass());
        setOnClickListener(new DriverTasksClickListener(this, routeCompletenessGoal));
    }

    /**
     * This is called from the base constructor, before this subclass has initialised, so it must
     * return a constant and must not read subclass fields.
     */
    @Override
    @StringRes
    protected int getTitleText() {
        return R.string.driver_click_score;
    }
}
