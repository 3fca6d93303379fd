/*
 * Holds two groups of delivery action buttons, one for a stop that is not yet finished and one for
 * a finished stop, and switches between them with 300 ms slide-and-fade animations.
 * showFinishedActions and showUnfinishedActions bring one group to its resting position at full
 * opacity while sliding the other down by its own height and fading it out. fadeOutActions fades
 * both groups out in place. Callers wire each button through the setters, which look it up by id
 * inside the matching group. Inside a CoordinatorLayout this view gets MoveUpwardBehavior unless
 * another behavior is set.
 */
package io.foxtrot.foxtrot.delivery_list.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.MoveUpwardBehavior;

@CoordinatorLayout.DefaultBehavior(MoveUpwardBehavior.class)
public class DeliveryActionsView extends RelativeLayout {
    private final LinearLayout finishedActions;
    private final LinearLayout unfinishedActions;

    public DeliveryActionsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, -1);

        inflate(getContext(), R.layout.delivery_actions_layout, this);

        unfinishedActions = findViewById(R.id.unfinished_actions);
        finishedActions = findViewById(R.id.finished_actions);
    }

    /**
     * Both groups return to translationY 0 while fading to alpha 0, so a later show call starts
     * the group it reveals from its resting position.
     */
    public void fadeOutActions() {
        finishedActions
                .animate()
                .translationY(0)
                .setDuration(300)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    // The animator from animate() belongs to the view and keeps its listener for
                    // later animations, so each end callback clears it.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finishedActions
                                .animate()
                                .setListener(null);
                    }
                })
                .start();

        unfinishedActions
                .animate()
                .translationY(0)
                .setDuration(300)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        unfinishedActions
                                .animate()
                                .setListener(null);
                    }
                })
                .start();
    }

    public void showFinishedActions() {
        finishedActions
                .animate()
                .translationY(0)
                .setDuration(300)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finishedActions
                                .animate()
                                .setListener(null);
                    }
                })
                .start();

        // The group slides down by its measured height; for example, a height of 180 px gives
        // translationY 180. Before the first layout getHeight() is 0, so the group then only
        // fades.
        unfinishedActions
                .animate()
                .translationY(unfinishedActions.getHeight())
                .setDuration(300)
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        unfinishedActions
                                .animate()
                                .setListener(null);
                    }
                })
                .start();
    }

    public void showUnfinishedActions() {
        unfinishedActions.animate()
                .translationY(0)
                .setDuration(300)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        unfinishedActions
                                .animate()
                                .setListener(null);
                    }
                })
                .start();

        // Mirrors showFinishedActions: the finished group moves down by its own height while
        // fading out.
        finishedActions
                .animate()
                .translationY(finishedActions.getHeight())
                .alpha(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finishedActions.animate().setListener(null);
                    }
                })
                .start();
    }

    public void setFailureClickListener(OnClickListener clickListener) {
        // The button must be inside unfinishedActions. If the id is not found there, findViewById
        // returns null and this call throws.
        unfinishedActions.findViewById(R.id.failure_delivery_action).setOnClickListener(clickListener);
    }

    /**
     * Searches the whole hierarchy rather than only finishedActions, so it affects the first view
     * found with this id. GONE also removes that view from its group's layout.
     */
    public void setMakeAnotherAttemptVisible(boolean visible) {
        findViewById(R.id.make_another_delivery_action).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMakeAnotherDeliveryClickListener(OnClickListener clickListener) {
        finishedActions.findViewById(R.id.make_another_delivery_action).setOnClickListener(clickListener);
    }

    public void setSuccessClickListener(OnClickListener clickListener) {
        unfinishedActions.findViewById(R.id.success_delivery_action).setOnClickListener(clickListener);
    }

    public void setUndoClickListener(OnClickListener clickListener) {
        finishedActions.findViewById(R.id.undo_delivery_action).setOnClickListener(clickListener);
    }

    public void setVisitLaterClickListener(OnClickListener clickListener) {
        unfinishedActions.findViewById(R.id.visit_later_delivery_action).setOnClickListener(clickListener);
    }

    public void setVisitLaterVisible(boolean visible) {
        // Like setMakeAnotherAttemptVisible, this looks up the id over the whole view, not just
        // unfinishedActions.
        findViewById(R.id.visit_later_delivery_action).setVisibility(visible ? VISIBLE : GONE);
    }
}
