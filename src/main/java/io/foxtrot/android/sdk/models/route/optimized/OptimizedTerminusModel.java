/*
 * Immutable value copy of a route's start or end point. fromWarehouse reads location, name,
 * address, ETA and the two legs from the previous waypoint out of any OptimizedWarehouse.
 * OptimizedRouteModel uses these copies for its starting and ending terminus, and since the class
 * implements OptimizedTerminus, it returns the same object for both its terminus and warehouse
 * getters. All six fields take part in equals, hashCode and toString.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.OptimizedTerminus;
import io.foxtrot.common.core.models.route.OptimizedWarehouse;
import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Objects;

import org.joda.time.DateTime;

public class OptimizedTerminusModel implements OptimizedTerminus {
  private final Location location;
  private final String name;
  private final String address;
  private final DateTime eta;
  /**
   * Boxed Long, so a missing distance stays null rather than becoming 0; the same holds for the
   * time field below.
   */
  private final Long distanceInMetersFromPreviousWaypoint;
  private final Long timeInSecondsFromPreviousWaypoint;

  private OptimizedTerminusModel(Location location,
      String name,
      String address,
      DateTime eta,
      Long distanceInMetersFromPreviousWaypoint,
      Long timeInSecondsFromPreviousWaypoint) {
    this.location = location;
    this.name = name;
    this.address = address;
    this.eta = eta;
    this.distanceInMetersFromPreviousWaypoint = distanceInMetersFromPreviousWaypoint;
    this.timeInSecondsFromPreviousWaypoint = timeInSecondsFromPreviousWaypoint;

  }

  /**
   * Stores each getter's result as returned, with no null checks and no copying here; a null
   * warehouse throws on the first call.
   */
  public static OptimizedTerminusModel fromWarehouse(OptimizedWarehouse warehouse){
    return new OptimizedTerminusModel(
        warehouse.getLocation(),
        warehouse.getName(),
        warehouse.getAddress(),
        warehouse.getEta(),
        warehouse.getDistanceInMetersFromPreviousWaypoint(),
        warehouse.getTimeInSecondsFromPreviousWaypoint());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    // getClass comparison means an instance never equals a subclass instance, even with equal
    // fields.
    OptimizedTerminusModel that = (OptimizedTerminusModel) o;
    return Objects.equals(location, that.location) &&
        Objects.equals(name, that.name) &&
        Objects.equals(address, that.address) &&
        Objects.equals(eta, that.eta) &&
        Objects.equals(distanceInMetersFromPreviousWaypoint, that.distanceInMetersFromPreviousWaypoint) &&
        Objects.equals(timeInSecondsFromPreviousWaypoint, that.timeInSecondsFromPreviousWaypoint);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal terminus copies hash alike.
    return Objects.hash(location, name, address, eta, distanceInMetersFromPreviousWaypoint, timeInSecondsFromPreviousWaypoint);
  }

  @Override
  public String getAddress() {
    return address;
  }

  @Override
  public Long getDistanceInMetersFromPreviousWaypoint() {
    return distanceInMetersFromPreviousWaypoint;
  }

  @Override
  public DateTime getEta() {
    return eta;
  }

  @Override
  public Location getLocation() {
    return location;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Long getTimeInSecondsFromPreviousWaypoint() {
    return timeInSecondsFromPreviousWaypoint;
  }

  @Override
  public String toString() {
    final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
    helper.add("location", location);
    helper.add("name", name);
    helper.add("address", address);
    helper.add("eta", eta);
    helper.add("distanceInMetersFromPreviousWaypoint", distanceInMetersFromPreviousWaypoint);
    helper.add("timeInSecondsFromPreviousWaypoint", timeInSecondsFromPreviousWaypoint);
    return helper.toString();
  }

}
