/*
 * Immutable value holding five Boolean goal flags, of which only didPass is required; the nested
 * Builder collects the flags and build creates the instance. equals, hashCode and toString cover
 * all five fields. They treat the four optional flags null-safely but dereference didPass
 * directly, which is sound because setDidPass and build both refuse a missing value.
 */
package io.foxtrot.driveranalytics.models;

final class AutoValue_DeviceConnectedGoal extends DeviceConnectedGoal {

  /**
   * Never null for instances made by Builder, since both setDidPass and build reject a missing
   * value and the constructor is private.
   */
  private final Boolean didPass;

  private final Boolean drivingDetected;

  private final Boolean endpointEvents;

  private final Boolean deviceOn;

  private final Boolean locationOn;

  private AutoValue_DeviceConnectedGoal(
      Boolean didPass,
      Boolean drivingDetected,
      Boolean endpointEvents,
      Boolean deviceOn,
      Boolean locationOn) {
    this.didPass = didPass;
    this.drivingDetected = drivingDetected;
    this.endpointEvents = endpointEvents;
    this.deviceOn = deviceOn;
    this.locationOn = locationOn;
  }

  @Override
  public Boolean getDidPass() {
    return didPass;
  }

  @Override
  public Boolean getDrivingDetected() {
    return drivingDetected;
  }

  @Override
  public Boolean getEndpointEvents() {
    return endpointEvents;
  }

  @Override
  public Boolean getDeviceOn() {
    return deviceOn;
  }

  @Override
  public Boolean getLocationOn() {
    return locationOn;
  }

  @Override
  public String toString() {
    return "DeviceConnectedGoal{"
         + "didPass=" + didPass + ", "
         + "drivingDetected=" + drivingDetected + ", "
         + "endpointEvents=" + endpointEvents + ", "
         + "deviceOn=" + deviceOn + ", "
         + "locationOn=" + locationOn
        + "}";
  }

  /**
   * Accepts any DeviceConnectedGoal through its getters, not only this class, so another subclass
   * with the same field values counts as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DeviceConnectedGoal) {
      DeviceConnectedGoal that = (DeviceConnectedGoal) o;
      // didPass is compared directly because it is never null. Each optional flag matches only if
      // both sides are null or both hold equal values, so null and FALSE are not equal.
      return (this.didPass.equals(that.getDidPass()))
           && ((this.drivingDetected == null) ? (that.getDrivingDetected() == null) : this.drivingDetected.equals(that.getDrivingDetected()))
           && ((this.endpointEvents == null) ? (that.getEndpointEvents() == null) : this.endpointEvents.equals(that.getEndpointEvents()))
           && ((this.deviceOn == null) ? (that.getDeviceOn() == null) : this.deviceOn.equals(that.getDeviceOn()))
           && ((this.locationOn == null) ? (that.getLocationOn() == null) : this.locationOn.equals(that.getLocationOn()));
    }
    return false;
  }

  /**
   * Multiplies by 1000003 before folding in each field, so field order changes the result, and a
   * null flag folds in 0. With didPass TRUE (hash 1231), h after the first field is 1000003 ^ 1231
   * = 1001100; later multiplications wrap on int overflow.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.didPass.hashCode();
    h *= 1000003;
    h ^= (drivingDetected == null) ? 0 : this.drivingDetected.hashCode();
    h *= 1000003;
    h ^= (endpointEvents == null) ? 0 : this.endpointEvents.hashCode();
    h *= 1000003;
    h ^= (deviceOn == null) ? 0 : this.deviceOn.hashCode();
    h *= 1000003;
    h ^= (locationOn == null) ? 0 : this.locationOn.hashCode();
    return h;
  }

  static final class Builder extends DeviceConnectedGoal.DeviceConnectedGoalBuilder {
    private Boolean didPass;
    private Boolean drivingDetected;
    private Boolean endpointEvents;
    private Boolean deviceOn;
    private Boolean locationOn;
    Builder() {
    }
    @Override
    DeviceConnectedGoal.DeviceConnectedGoalBuilder setDidPass(Boolean didPass) {
      // Rejecting null here reports the bad argument at the call site; build repeats the check for
      // the case where this setter was never called.
      if (didPass == null) {
        throw new NullPointerException("Null didPass");
      }
      this.didPass = didPass;
      return this;
    }
    @Override
    DeviceConnectedGoal.DeviceConnectedGoalBuilder setDrivingDetected(Boolean drivingDetected) {
      this.drivingDetected = drivingDetected;
      return this;
    }
    @Override
    DeviceConnectedGoal.DeviceConnectedGoalBuilder setEndpointEvents(Boolean endpointEvents) {
      this.endpointEvents = endpointEvents;
      return this;
    }
    @Override
    DeviceConnectedGoal.DeviceConnectedGoalBuilder setDeviceOn(Boolean deviceOn) {
      this.deviceOn = deviceOn;
      return this;
    }
    @Override
    DeviceConnectedGoal.DeviceConnectedGoalBuilder setLocationOn(Boolean locationOn) {
      this.locationOn = locationOn;
      return this;
    }
    @Override
    DeviceConnectedGoal build() {
      // Collects the names of unset required fields so that one exception lists them all, for
      // example "Missing required properties: didPass".
      String missing = "";
      if (this.didPass == null) {
        missing += " didPass";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_DeviceConnectedGoal(
          this.didPass,
          this.drivingDetected,
          this.endpointEvents,
          this.deviceOn,
          this.locationOn);
    }
  }

}
