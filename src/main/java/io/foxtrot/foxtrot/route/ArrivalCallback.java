/*
 * Reacts to the route finisher for the final warehouse screen. On start it hides the given view
 * and shows the activity's cloud image pulsing with the alpha_wave animation. On finish it closes
 * the activity.
 */
package io.foxtrot.foxtrot.route;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.di.RouteFinisher;

class ArrivalCallback implements RouteFinisher.RouteFinishListener {

  final FinalWarehouseActivity activity;
  final View view;

  ArrivalCallback(FinalWarehouseActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onStart() {
    view.setVisibility(View.GONE);
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.alpha_wave);
    activity.cloudImage.startAnimation(anim);
    activity.cloudImage.setVisibility(View.VISIBLE);
  }

  @Override
  public void onFinished() {
    activity.finish();
  }
}
