/*
 * Groups a route's three goal results (device connected, route completeness and sequence
 * adherence) into one serializable value. RouteAnalysisJson builds it from the goals object,
 * setting each goal after that goal is fully built, and toJson writes each goal back under its own
 * key.
 */
package io.foxtrot.driveranalytics.models;

import java.io.Serializable;

public abstract class RouteGoalData implements Serializable {

  static RouteGoalDataBuilder builder() {
    return new AutoValue_RouteGoalData.Builder();
  }

  public abstract DeviceConnectedGoal getDeviceConnectedGoal();

  public abstract RouteCompletenessGoal getRouteCompletenessGoal();

  public abstract SequenceAdherenceGoal getSequenceAdherenceGoal();

  abstract static class RouteGoalDataBuilder {

    abstract RouteGoalDataBuilder setDeviceConnectedGoal(DeviceConnectedGoal goal);

    abstract RouteGoalDataBuilder setRouteCompletenessGoal(RouteCompletenessGoal value);

    abstract RouteGoalDataBuilder setSequenceAdherenceGoal(SequenceAdherenceGoal value);

    abstract RouteGoalData build();
  }
}
