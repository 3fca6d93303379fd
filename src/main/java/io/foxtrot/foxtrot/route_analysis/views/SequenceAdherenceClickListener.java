/*
 * A click handler that opens a goal explanation dialog of type SEQUENCE_ADHERENCE for a
 * sequence-adherence goal. The dialog is told whether the goal passed. The widget is used only for
 * its Context, and the goal only for its pass flag.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.view.View;

import io.foxtrot.driveranalytics.models.SequenceAdherenceGoal;
import io.foxtrot.foxtrot.accounting.GoalExplanationDialog;

import java.util.Objects;

public final class SequenceAdherenceClickListener implements View.OnClickListener {
    public final SequenceAdherenceWidget widget;
    public final SequenceAdherenceGoal goal;

    @Override
    public final void onClick(View view) {
        SequenceAdherenceWidget clickedWidget = this.widget;
        SequenceAdherenceGoal clickedGoal = this.goal;

        // Throws NullPointerException straight away if the listener was built with a null widget,
        // before its context is read.
        Objects.requireNonNull(clickedWidget);
        (new GoalExplanationDialog(clickedWidget.getContext(), GoalExplanationDialog.GoalType.SEQUENCE_ADHERENCE, clickedGoal.getDidPass())).show();
    }

    public SequenceAdherenceClickListener(SequenceAdherenceWidget widget, SequenceAdherenceGoal goal) {
        this.widget = widget;
        this.goal = goal;
    }
}
