/*
 * Abstract serializable value for the device-connected goal, made of the pass flag from GoalBase
 * plus four Boolean detail flags. Instances come from the package-private builder(), whose setters
 * return the builder for chaining before build().
 */
package io.foxtrot.driveranalytics.models;

import java.io.Serializable;

public abstract class DeviceConnectedGoal extends GoalBase implements Serializable {

  static DeviceConnectedGoalBuilder builder() {
    return new AutoValue_DeviceConnectedGoal.Builder();
  }

  public abstract Boolean getDrivingDetected();

  public abstract Boolean getEndpointEvents();

  public abstract Boolean getLocationOn();

  public abstract Boolean getDeviceOn();

  abstract static class DeviceConnectedGoalBuilder {

    /**
     * Fills the getDidPass value declared in GoalBase.
     */
    abstract DeviceConnectedGoalBuilder setDidPass(Boolean value);

    abstract DeviceConnectedGoalBuilder setDrivingDetected(Boolean value);

    abstract DeviceConnectedGoalBuilder setEndpointEvents(Boolean value);

    abstract DeviceConnectedGoalBuilder setLocationOn(Boolean value);

    abstract DeviceConnectedGoalBuilder setDeviceOn(Boolean value);

    abstract DeviceConnectedGoal build();
  }
}
