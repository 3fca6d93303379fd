package io.foxtrot.foxtrot.accounting;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.foxtrot.foxtrot.R;

/**
 * Explains one goal of a route analysis and tells whether the route passed it (opened from the
 * goal widgets of the route analyses).
 */
public class GoalExplanationDialog extends AlertDialog {

    public GoalExplanationDialog(Context context, GoalType goalType, boolean didPass) {
        super(context);
        setTitle(context.getString(goalType.titleRes));
        setMessage(context.getString(goalType.infoRes) + "\n\n"
                + context.getString(didPass ? R.string.passed : R.string.failed));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
                (dialog, which) -> dialog.dismiss());
    }

    public enum GoalType {
        DRIVER_CLICK_SCORE(R.string.driver_click_score, R.string.driver_click_score_info),
        DRIVER_TRACE(R.string.driver_trace, R.string.driver_trace_info),
        SEQUENCE_ADHERENCE(R.string.sequence_adherence, R.string.sequence_adherence_info);

        final int titleRes;
        final int infoRes;

        GoalType(int titleRes, int infoRes) {
            this.titleRes = titleRes;
            this.infoRes = infoRes;
        }
    }
}
