/*
 * Percentage KPI card for sequence adherence. setSequenceAdherenceGoal forwards the goal's
 * adherence, which may be null, and its pass flag to the shared percentage display.
 */
package io.foxtrot.foxtrot.route_analysis.views.cards;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import io.foxtrot.deps.annimon.stream.Optional;

import io.foxtrot.driveranalytics.models.SequenceAdherenceGoal;
import io.foxtrot.foxtrot.R;

public class SequenceAdherenceKPICard extends PercentageKPICard {
  public SequenceAdherenceKPICard(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected CharSequence getKPIInfo() {
    return getContext().getString(R.string.sequence_adherence_info);
  }

  @Override
  protected CharSequence getKPITitle() {
    return getContext().getString(R.string.sequence_adherence);
  }

  public void setSequenceAdherenceGoal(SequenceAdherenceGoal sequenceAdherenceGoal) {
    // Null adherence becomes an empty Optional, which the base class shows as a dash with an empty
    // ring.
    showPercentageGoal(
        Optional.ofNullable(
            sequenceAdherenceGoal.getSequenceAdherence()),
            sequenceAdherenceGoal.getDidPass()
    );
  }
}
