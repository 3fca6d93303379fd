/*
 * A click handler that opens a goal explanation dialog of type DRIVER_CLICK_SCORE for a
 * route-completeness goal. The dialog is told whether the goal passed. The widget is used only for
 * its Context, and the goal only for its pass flag.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.view.View;

import io.foxtrot.driveranalytics.models.RouteCompletenessGoal;
import io.foxtrot.foxtrot.accounting.GoalExplanationDialog;

import java.util.Objects;

public final class DriverTasksClickListener implements View.OnClickListener {
    public final DriverTasksGoalWidget widget;
    public final RouteCompletenessGoal goal;

    @Override
    public final void onClick(View view) {
        DriverTasksGoalWidget clickedWidget = this.widget;
        RouteCompletenessGoal clickedGoal = this.goal;

        // Throws NullPointerException straight away if the listener was built with a null widget,
        // before its context is read.
        Objects.requireNonNull(clickedWidget);
        (new GoalExplanationDialog(clickedWidget.getContext(), GoalExplanationDialog.GoalType.DRIVER_CLICK_SCORE, clickedGoal.getDidPass())).show();
    }

    public DriverTasksClickListener(DriverTasksGoalWidget widget, RouteCompletenessGoal goal) {
        this.widget = widget;
        this.goal = goal;
    }
}
