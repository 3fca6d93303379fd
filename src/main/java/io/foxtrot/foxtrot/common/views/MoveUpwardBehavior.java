/*
 * CoordinatorLayout behavior that lifts its child above a Snackbar while one is shown and returns
 * it to rest when the Snackbar goes. layoutDependsOn makes the layout call the other two hooks
 * only for Snackbar views.
 */
package io.foxtrot.foxtrot.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * Moves the view upward while a Snackbar is shown.
 */
@Keep public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View> {
  /**
   * Default constructor for instantiating MoveUpwardBehavior.
   */
  public MoveUpwardBehavior() {
  }

  public MoveUpwardBehavior(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override public boolean layoutDependsOn(CoordinatorLayout parent, View child,
      View dependency) {
    return dependency instanceof Snackbar.SnackbarLayout;
  }

  @Override public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
      View dependency) {

    // The lift is the Snackbar's visible height, capped at zero: height 120 at translationY 0
    // gives -120, while a still-hidden Snackbar at translationY 120 gives 0.
    float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
    child.animate().translationY(translationY).start();
    return true;
  }

  @Override
  public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
    child.animate().translationY(0).start();
  }
}
