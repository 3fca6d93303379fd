/*
 * Groups the three goal widgets of a route: device connected, driver tasks and sequence adherence.
 * The constructor inflates the layout and finds each widget by id. setRouteAnalysis reads the
 * route's goal data and hands each goal to its widget, which then sets its own colours and click
 * listener.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.foxtrot.R;

public class RouteGoalsView extends FrameLayout {

    private final DeviceConnectedWidget deviceConnectedWidget;
    private final DriverTasksGoalWidget driverTasksWidget;
    private final SequenceAdherenceWidget sequenceAdherenceWidget;

    public RouteGoalsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, -1);

        inflate(context, R.layout.route_goals_layout, this);

        // Each id must exist in route_goals_layout; otherwise the field is null and
        // setRouteAnalysis throws.
        deviceConnectedWidget = findViewById(R.id.device_connected_widget);
        driverTasksWidget = findViewById(R.id.driver_tasks_widget);
        sequenceAdherenceWidget = findViewById(R.id.sequence_adherence_widget);
    }

    /**
     * The goal data and each goal read from it must be non-null, because every widget dereferences
     * the goal it receives.
     */
    public void setRouteAnalysis(final @NonNull RouteAnalysis routeAnalysis) {
        deviceConnectedWidget.setDeviceConnectedGoal(routeAnalysis.getRouteGoalData().getDeviceConnectedGoal());
        driverTasksWidget.setDriverTasksValue(routeAnalysis.getRouteGoalData().getRouteCompletenessGoal());
        sequenceAdherenceWidget.setSequenceAdherenceGoal(routeAnalysis.getRouteGoalData().getSequenceAdherenceGoal());
    }
}
