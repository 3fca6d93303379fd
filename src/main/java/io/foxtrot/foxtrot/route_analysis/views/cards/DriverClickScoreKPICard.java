/*
 * Percentage KPI card for the driver completeness score. setDriverClickScoreGoal forwards the
 * goal's score, which may be null, and its pass flag to the shared percentage display.
 */
package io.foxtrot.foxtrot.route_analysis.views.cards;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import io.foxtrot.deps.annimon.stream.Optional;

import io.foxtrot.driveranalytics.models.RouteCompletenessGoal;
import io.foxtrot.foxtrot.R;

public class DriverClickScoreKPICard extends PercentageKPICard {
  public DriverClickScoreKPICard(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected CharSequence getKPIInfo() {
    return getContext().getString(R.string.driver_click_score_info);
  }

  @Override
  protected CharSequence getKPITitle() {
    return getContext().getString(R.string.driver_click_score);
  }

  public void setDriverClickScoreGoal(RouteCompletenessGoal routeCompletenessGoal) {
    // A null score becomes an empty Optional, which the base class shows as a dash with an empty
    // ring.
    showPercentageGoal(Optional.ofNullable(routeCompletenessGoal.getDriverCompletenessScore()),
        routeCompletenessGoal.getDidPass());
  }
}
