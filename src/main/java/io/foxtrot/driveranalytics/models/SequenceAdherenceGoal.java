/*
 * Abstract serializable value for the sequence-adherence goal: an adherence value, its required
 * threshold, and the pass flag from GoalBase.
 */
package io.foxtrot.driveranalytics.models;

import androidx.annotation.Nullable;

import java.io.Serializable;

public abstract class SequenceAdherenceGoal extends GoalBase implements Serializable {

  static SequenceAdherenceGoalBuilder builder() {
    return new AutoValue_SequenceAdherenceGoal.AutoValueSequenceAdherenceGoalBuilder();
  }

  /**
   * This is the only nullable property. The builder in AutoValue_SequenceAdherenceGoal rejects a
   * null pass flag or threshold.
   */
  @Nullable
  public abstract Double getSequenceAdherence();

  public abstract Double getRequiredSequenceAdherence();

  abstract static class SequenceAdherenceGoalBuilder {

    abstract SequenceAdherenceGoalBuilder setDidPass(Boolean value);

    abstract SequenceAdherenceGoalBuilder setSequenceAdherence(Double value);

    abstract SequenceAdherenceGoalBuilder setRequiredSequenceAdherence(Double value);

    abstract SequenceAdherenceGoal build();
  }
}
