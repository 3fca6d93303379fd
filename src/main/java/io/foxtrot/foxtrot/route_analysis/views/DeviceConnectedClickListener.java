/*
 * A click handler that opens a goal explanation dialog of type DRIVER_TRACE for a device-connected
 * goal. The dialog is told whether the goal passed. The widget is used only for its Context, and
 * the goal only for its pass flag.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.view.View;

import io.foxtrot.driveranalytics.models.DeviceConnectedGoal;
import io.foxtrot.foxtrot.accounting.GoalExplanationDialog;

import java.util.Objects;

public final class DeviceConnectedClickListener implements View.OnClickListener {
    public final DeviceConnectedWidget widget;
    public final DeviceConnectedGoal goal;

    @Override
    public final void onClick(View view) {
        DeviceConnectedWidget clickedWidget = this.widget;
        DeviceConnectedGoal clickedGoal = this.goal;

        // Throws NullPointerException straight away if the listener was built with a null widget,
        // before its context is read.
        Objects.requireNonNull(clickedWidget);
        new GoalExplanationDialog(clickedWidget.getContext(), GoalExplanationDialog.GoalType.DRIVER_TRACE, clickedGoal.getDidPass()).show();
    }

    public DeviceConnectedClickListener(DeviceConnectedWidget widget, DeviceConnectedGoal goal) {
        this.widget = widget;
        this.goal = goal;
    }
}
