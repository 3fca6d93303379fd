/*
 * A percentage goal widget for sequence adherence. It shows the adherence value coloured by pass
 * or fail, under the sequence adherence title, and opens an explanation dialog when clicked.
 */
package io.foxtrot.foxtrot.route_analysis.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.foxtrot.driveranalytics.models.SequenceAdherenceGoal;
import io.foxtrot.foxtrot.R;

public class SequenceAdherenceWidget extends PercentageGoalWidget {

    public SequenceAdherenceWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the shown value, the colours and the click listener.
     */
    public void setSequenceAdherenceGoal(final @NonNull SequenceAdherenceGoal sequenceAdherenceGoal) {
        showValue(sequenceAdherenceGoal.getSequenceAdherence(), sequenceAdherenceGoal.getDidPass());
        setOnClickListener(new SequenceAdherenceClickListener(this, sequenceAdherenceGoal));
    }


    /**
     * Runs inside the base constructor, so it must not depend on fields of this subclass.
     */
    @Override
    protected int getTitleText() {
        return R.string.sequence_adherence;
    }

}
