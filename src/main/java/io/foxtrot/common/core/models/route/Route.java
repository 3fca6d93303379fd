/*
 * Holds an immutable route: a start time, a name, an ordered list of waypoints, an optional
 * vehicle and starting and ending warehouses. Instances come only from the nested Builder, which
 * collects values through chained setters and validates them in build. The builder accepts one of
 * three warehouse settings: a single legacy warehouse, which becomes both start and end; a
 * separate start and end pair; or no warehouse at all. The waypoint collection is copied into an
 * immutable list at construction, so later changes to the builder's list do not reach a built
 * Route.
 */
package io.foxtrot.common.core.models.route;

import static io.foxtrot.deps.google.guava.base.Objects.equal;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkArgument;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkNotNull;
import static io.foxtrot.deps.google.guava.base.MoreObjects.toStringHelper;

import androidx.annotation.Keep;

import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.common.core.models.Vehicle;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects.ToStringHelper;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.joda.time.DateTime;

@Keep
public final class Route {
  public static Builder builder() {
    return new Builder();
  }

  private final DateTime startTime;
  private final String name;
  private final Collection<Waypoint> waypoints;
  /**
   * Absent when no vehicle was set; getVehicle turns that into null.
   */
  private final Optional<Vehicle> vehicle;
  private final Warehouse startingWarehouse;
  private final Warehouse endingWarehouse;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Route)) return false;
    Route route = (Route) o;
    // All six fields take part; waypoints compare as lists, so the same waypoints in a different
    // order make two routes unequal.
    return
        equal(startTime, route.startTime) &&
            equal(name, route.name) &&
            equal(startingWarehouse, route.startingWarehouse) &&
            equal(endingWarehouse, route.endingWarehouse) &&
            equal(waypoints, route.waypoints) &&
            equal(vehicle, route.vehicle);
  }

  /**
   * Returns {@link #endingWarehouse}.
   */
  public Warehouse getEndingWarehouse() {
    return endingWarehouse;
  }

  /**
   * Returns {@link #name}.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns {@link #startTime}.
   */
  public DateTime getStartTime() {
    return startTime;
  }

  /**
   * Returns {@link #startingWarehouse}.
   */
  public Warehouse getStartingWarehouse() {
    return startingWarehouse;
  }

  /**
   * Returns {@link #vehicle}
   */
  public Vehicle getVehicle() {
    // Returns null rather than an empty Optional when no vehicle was set.
    return vehicle.orElse(null);
  }

  /**
   * Returns {@link #startingWarehouse}.
   *
   * @deprecated use {@link #getStartingWarehouse} instead
   */
  @Deprecated
  public Warehouse getWarehouse() {
    return startingWarehouse;
  }

  /**
   * Returns {@link #waypoints}.
   */
  public Collection<Waypoint> getWaypoints() {
    return waypoints;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, keeping the two consistent.
    return Arrays.hashCode(new Object[] {
        startTime,
        name,
        startingWarehouse,
        endingWarehouse,
        waypoints,
        vehicle});
  }

  @Override
  public String toString() {
    ToStringHelper helper = toStringHelper(this);
    helper.add("startTime", startTime);
    helper.add("name", name);
    helper.add("startingWarehouse", startingWarehouse);
    helper.add("endingWarehouse", endingWarehouse);
    helper.add("waypoints", waypoints);
    helper.add("vehicle", vehicle);
    return helper.toString();
  }

  private Route(
      DateTime startTime,
      String name,
      Warehouse startingWarehouse,
      Warehouse endingWarehouse,
      Collection<Waypoint> waypoints,
      Optional<Vehicle> vehicle) {
    this.startTime = startTime;
    this.name = name;
    // Copying into an ImmutableList detaches the route from the builder's list and rejects null
    // elements with a NullPointerException.
    this.waypoints = ImmutableList.copyOf(waypoints);
    this.vehicle = vehicle;
    this.startingWarehouse = startingWarehouse;
    this.endingWarehouse = endingWarehouse;
  }

  @Keep
  public static final class Builder {
    private DateTime startTime;
    private String name;
    private Warehouse warehouse;
    private Warehouse startingWarehouse;
    private Warehouse endingWarehouse;
    /**
     * Starts empty, so build fails unless at least one waypoint is added or set.
     */
    private Collection<Waypoint> waypoints = new ArrayList<>();
    private Optional<Vehicle> vehicle = Optional.empty();

    /**
     * Adds a {@link Waypoint} to the {@link #waypoints} collection.
     */
    public Builder addWaypoint(Waypoint waypoint) {
      waypoints.add(waypoint);
      return this;
    }

    public Route build() {
      // Validation and construction run in a lambda passed to Analytics.trackCall under the label
      // Route.build(), and build returns what that call returns.
      return Analytics.trackCall("Route.build()", () -> {
        checkNotNull(name, "name cannot be null");
        // Names up to 200 characters are accepted, counted as String length; a 201-character name
        // throws IllegalArgumentException.
        checkArgument(
            name.length() <= 200,
            "name cannot contain more than 200 characters");
        checkNotNull(startTime, "startTime cannot be null");
        checkNotNull(waypoints, "waypoints cannot be null");
        checkArgument(!waypoints.isEmpty(), "waypoints cannot be empty");

        // Runs before the constructor is chosen, so a mixed setting such as a legacy warehouse
        // plus a starting warehouse throws instead of being silently resolved.
        verifyWarehouseOrThrow(warehouse, startingWarehouse, endingWarehouse);

        // A legacy single warehouse fills both the starting and ending slots.
        if (warehouse != null) {
          return new Route(startTime, name, warehouse, warehouse, waypoints, vehicle);
        }

        // Reached with both start and end set, or with all three warehouses null, in which case
        // the route has no warehouses.
        return new Route(startTime, name, startingWarehouse, endingWarehouse, waypoints, vehicle);
      });
    }

    public Builder setEndingWarehouse(Warehouse endingWarehouse) {
      this.endingWarehouse = endingWarehouse;
      return this;
    }

    /**
     * Sets {@link #name}.
     */
    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    /**
     * Sets {@link #startTime}.
     */
    public Builder setStartTime(DateTime startTime) {
      this.startTime = startTime;
      return this;
    }

    public Builder setStartingWarehouse(Warehouse startingWarehouse) {
      this.startingWarehouse = startingWarehouse;
      return this;
    }

    /**
     * Sets {@link #vehicle}
     */
    public Builder setVehicle(Vehicle vehicle) {
      // A null vehicle leaves the route without one.
      this.vehicle = Optional.ofNullable(vehicle);
      return this;
    }

    /**
     * Sets {@link #warehouse}.
     *
     * @deprecated use {@link #setStartingWarehouse} and {@link #setEndingWarehouse} instead
     */
    @Deprecated
    public Builder setWarehouse(Warehouse warehouse) {
      this.warehouse = warehouse;
      return this;
    }

    /**
     * Sets {@link #waypoints}.
     */
    public Builder setWaypoints(Collection<Waypoint> waypoints) {
      // Copies the argument, so later addWaypoint calls do not modify the caller's collection.
      this.waypoints = Lists.newArrayList(waypoints);
      return this;
    }

    /**
     * Only Route.builder creates builders.
     */
    private Builder() { }

    /**
     * Checks that only one of the three warehouse states is specified:<br/> 1) warehouse only<br/>
     * 2) startingWarehouse and endingWarehouse only<br/> 3) warehouse, startingWarehouse, and
     * endingWarehouse all null<br/>
     */
    private void verifyWarehouseOrThrow(
        Warehouse warehouse,
        Warehouse startingWarehouse,
        Warehouse endingWarehouse) {

      boolean isWarehouse = false;
      boolean isStartAndEndWarehouse = false;
      boolean isNullWarehouses = false;

      // All are null
      if (startingWarehouse == null && endingWarehouse == null && warehouse == null) {
        isNullWarehouses = true;
      }
      // Starting and ending are null
      else if (startingWarehouse == null && endingWarehouse == null && warehouse != null) {
        isWarehouse = true;
      }
      // Warehouse is null, but both start and end are not
      else if (startingWarehouse != null && endingWarehouse != null && warehouse == null) {
        isStartAndEndWarehouse = true;
      }

      // convert booleans to numbers so the states can be summed below
      int isWarehouseNum = isWarehouse ? 1 : 0;
      int isStartAndEndWarehouseNum = isStartAndEndWarehouse ? 1 : 0;
      int isNullWarehousesNum = isNullWarehouses ? 1 : 0;

      // The if/else-if chain sets at most one flag, so the sum is 1 exactly when a state matched;
      // for example, with only startingWarehouse set no branch matches, the sum is 0 and an
      // IllegalArgumentException is thrown.
      checkArgument((isWarehouseNum + isStartAndEndWarehouseNum + isNullWarehousesNum) == 1, "Must "
          + "specify one of three warehouse states:"
          + "1) warehouse only "
          + "OR 2) startingWarehouse AND endingWarehouse only "
          + "OR 3) warehouse, startingWarehouse, and endingWarehouse all null");
    }
  }
}
