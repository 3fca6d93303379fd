/*
 * Abstract serializable value for the driver-tasks goal: a completeness score, its required
 * threshold, and the pass flag from GoalBase. RouteAnalysisJson fills these from the value,
 * threshold and did_pass keys of driver_tasks and writes them back under the same keys.
 */
package io.foxtrot.driveranalytics.models;

import java.io.Serializable;

public abstract class RouteCompletenessGoal extends GoalBase implements Serializable {

  static RouteCompletenessGoalBuilder builder() {
    return new AutoValue_RouteCompletenessGoal.Builder();
  }

  public abstract Double getDriverCompletenessScore();

  public abstract Double getRequiredDriverCompletenessScore();

  abstract static class RouteCompletenessGoalBuilder {

    abstract RouteCompletenessGoalBuilder setDidPass(Boolean value);

    abstract RouteCompletenessGoalBuilder setDriverCompletenessScore(Double value);

    abstract RouteCompletenessGoalBuilder setRequiredDriverCompletenessScore(Double value);

    abstract RouteCompletenessGoal build();
  }
}
