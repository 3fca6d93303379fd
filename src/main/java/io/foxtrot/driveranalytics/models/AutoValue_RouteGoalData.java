/*
 * Immutable grouping of the three route goals: device connection, route completeness and sequence
 * adherence. The nested Builder accepts any value in its setters, including null, and enforces
 * presence only in build, which names every missing goal. Built instances therefore hold all three
 * goals, which is why equals, hashCode and toString dereference them without null checks.
 */
package io.foxtrot.driveranalytics.models;

final class AutoValue_RouteGoalData extends RouteGoalData {

  private final DeviceConnectedGoal deviceConnectedGoal;

  private final RouteCompletenessGoal routeCompletenessGoal;

  private final SequenceAdherenceGoal sequenceAdherenceGoal;

  private AutoValue_RouteGoalData(
      DeviceConnectedGoal deviceConnectedGoal,
      RouteCompletenessGoal routeCompletenessGoal,
      SequenceAdherenceGoal sequenceAdherenceGoal) {
    this.deviceConnectedGoal = deviceConnectedGoal;
    this.routeCompletenessGoal = routeCompletenessGoal;
    this.sequenceAdherenceGoal = sequenceAdherenceGoal;
  }

  @Override
  public DeviceConnectedGoal getDeviceConnectedGoal() {
    return deviceConnectedGoal;
  }

  @Override
  public RouteCompletenessGoal getRouteCompletenessGoal() {
    return routeCompletenessGoal;
  }

  @Override
  public SequenceAdherenceGoal getSequenceAdherenceGoal() {
    return sequenceAdherenceGoal;
  }

  @Override
  public String toString() {
    return "RouteGoalData{"
         + "deviceConnectedGoal=" + deviceConnectedGoal + ", "
         + "routeCompletenessGoal=" + routeCompletenessGoal + ", "
         + "sequenceAdherenceGoal=" + sequenceAdherenceGoal
        + "}";
  }

  /**
   * Compares any RouteGoalData through its getters and delegates to each goal's own equals, so two
   * goal data objects are equal only when all three nested goals are.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RouteGoalData) {
      RouteGoalData that = (RouteGoalData) o;
      return (this.deviceConnectedGoal.equals(that.getDeviceConnectedGoal()))
           && (this.routeCompletenessGoal.equals(that.getRouteCompletenessGoal()))
           && (this.sequenceAdherenceGoal.equals(that.getSequenceAdherenceGoal()));
    }
    return false;
  }

  /**
   * Combines the three nested goal hashes with the multiply-by-1000003-then-XOR scheme, using the
   * same three goals that equals compares.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.deviceConnectedGoal.hashCode();
    h *= 1000003;
    h ^= this.routeCompletenessGoal.hashCode();
    h *= 1000003;
    h ^= this.sequenceAdherenceGoal.hashCode();
    return h;
  }

  static final class Builder extends RouteGoalData.RouteGoalDataBuilder {
    private DeviceConnectedGoal deviceConnectedGoal;
    private RouteCompletenessGoal routeCompletenessGoal;
    private SequenceAdherenceGoal sequenceAdherenceGoal;
    Builder() {
    }
    /**
     * Unlike the other builders, these setters do not reject null; passing null only clears the
     * field, so build then reports it as missing.
     */
    @Override
    RouteGoalData.RouteGoalDataBuilder setDeviceConnectedGoal(DeviceConnectedGoal deviceConnectedGoal) {
      this.deviceConnectedGoal = deviceConnectedGoal;
      return this;
    }
    @Override
    RouteGoalData.RouteGoalDataBuilder setRouteCompletenessGoal(RouteCompletenessGoal routeCompletenessGoal) {
      this.routeCompletenessGoal = routeCompletenessGoal;
      return this;
    }
    @Override
    RouteGoalData.RouteGoalDataBuilder setSequenceAdherenceGoal(SequenceAdherenceGoal sequenceAdherenceGoal) {
      this.sequenceAdherenceGoal = sequenceAdherenceGoal;
      return this;
    }
    @Override
    RouteGoalData build() {
      // All three goals are checked before throwing. A builder holding only the completeness goal
      // reports "Missing required properties: deviceConnectedGoal sequenceAdherenceGoal".
      String missing = "";
      if (this.deviceConnectedGoal == null) {
        missing += " deviceConnectedGoal";
      }
      if (this.routeCompletenessGoal == null) {
        missing += " routeCompletenessGoal";
      }
      if (this.sequenceAdherenceGoal == null) {
        missing += " sequenceAdherenceGoal";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RouteGoalData(
          this.deviceConnectedGoal,
          this.routeCompletenessGoal,
          this.sequenceAdherenceGoal);
    }
  }

}
