/*
 * Holds one delivery route as an immutable value and exposes it through the InternalRoute
 * interface. A route has ids, a name, a version, finished and started flags, a planned start time,
 * two warehouse termini, an ordered list of Waypoint2 stops, an optional Vehicle2 and a
 * remaining-route polyline string. Outside this package, instances come from the nested Builder:
 * its build checks the required fields and then calls the package-private constructor, which
 * freezes the waypoint list. toBuilder works the other way, loading every field of a route into a
 * fresh Builder so that a modified copy can be built.
 */
package io.foxtrot.android.sdk.network.route;

import androidx.annotation.NonNull;

import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.InternalVehicle;
import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.models.route.OptimizedTerminus;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.common.core.models.route.WarehouseTerminus;
import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;
import io.foxtrot.common.core.models.route.version.RouteVersionFactory;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Lists;

import java.util.List;

import org.joda.time.DateTime;

import static io.foxtrot.deps.google.guava.base.Objects.equal;

public class Route2 implements InternalRoute
{
  private final String id;
  private final Long foxId;
  private final DateTime startTime;
  private final String name;
  private final Integer version;
  private final Boolean finished;
  private final WarehouseTerminus startingWarehouse;
  private final WarehouseTerminus endingWarehouse;
  /**
   * Frozen by the constructor with ImmutableList.copyOf, so neither the caller's list nor later
   * builder edits can change a built route; Guava's copyOf also throws if any element is null.
   */
  private final List<Waypoint2> waypoints;
  private final Optional<Vehicle2> vehicle;
  private final String remainingRoutePolyline;
  private final boolean optimizable;
  private final boolean routeStarted;

  Route2(Long foxId, String id, DateTime startTime, String name, Integer version, Boolean finished,
      WarehouseTerminus startingWarehouse, WarehouseTerminus endingWarehouse, final List waypoints, Optional vehicle,
      String remainingRoutePolyline, boolean optimizable, boolean routeStarted)
  {
    this.foxId = foxId;
    this.id = id;
    this.startTime = startTime;
    this.name = name;
    this.version = version;
    this.finished = finished;
    this.startingWarehouse = startingWarehouse;
    this.endingWarehouse = endingWarehouse;
    this.waypoints = ImmutableList.copyOf(waypoints);
    this.vehicle = vehicle;
    this.remainingRoutePolyline = remainingRoutePolyline;
    this.optimizable = optimizable;
    this.routeStarted = routeStarted;
  }

  /**
   * Uses instanceof, so the other object may be a subclass; Objects.equal treats two nulls as
   * equal, which matters for fields build lets stay null, such as foxId and
   * remainingRoutePolyline.
   */
  @Override public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (!(obj instanceof Route2)) return false;
    Route2 other = (Route2) obj;
    return equal(id, other.id) && equal(foxId, other.foxId) && equal(startTime, other.startTime)
        && equal(name, other.name) && equal(version, other.version) && equal(finished, other.finished)
        && equal(startingWarehouse, other.startingWarehouse) && equal(endingWarehouse, other.endingWarehouse)
        && equal(waypoints, other.waypoints) && equal(vehicle, other.vehicle)
        && equal(remainingRoutePolyline, other.remainingRoutePolyline) && equal(optimizable, other.optimizable)
        && equal(routeStarted, other.routeStarted);
  }

  /**
   * Same object as getEndingWarehouse, returned under the wider terminus type.
   */
  @Override public OptimizedTerminus getEndingTerminus()
  {
    return endingWarehouse;
  }

  @Override public WarehouseTerminus getEndingWarehouse()
  {
    return endingWarehouse;
  }

  @Override public Long getFoxId()
  {
    return foxId;
  }

  @Override public String getId()
  {
    return id;
  }

  /**
   * Copies into a new list typed as the interface, because the stored List<Waypoint2> cannot be
   * returned under that type directly; getWaypoints does the same for OptimizedWaypoint.
   */
  @Override public List<InternalWaypoint> getInternalWaypoints()
  {
    return ImmutableList.copyOf(waypoints);
  }

  @Override public String getName()
  {
    return name;
  }

  /**
   * Builds a version object from the stored integer on each call rather than keeping one; build
   * rejects a null version, so the factory gets a value for any built route.
   */
  @Override @NonNull public OptimizedRouteVersion getOptimizedRouteVersion()
  {
    return RouteVersionFactory.create(version);
  }

  @Override public DateTime getPlannedStartTime()
  {
    return startTime;
  }

  @Override public String getRemainingRoutePolyline()
  {
    return remainingRoutePolyline;
  }

  /**
   * Returns the same startTime as getPlannedStartTime; no separate actual start time is kept.
   */
  @Override public DateTime getStartTime()
  {
    return startTime;
  }

  @Override public OptimizedTerminus getStartingTerminus()
  {
    return startingWarehouse;
  }

  @Override public WarehouseTerminus getStartingWarehouse()
  {
    return startingWarehouse;
  }

  /**
   * Maps a present Vehicle2 through ModelCast.INSTANCE to the InternalVehicle type; an empty
   * Optional stays empty.
   */
  @Override public Optional<InternalVehicle> getVehicle()
  {
    return vehicle.map(ModelCast.INSTANCE);
  }

  @Override public Integer getVersion()
  {
    return version;
  }

  @Override public List<OptimizedWaypoint> getWaypoints()
  {
    return ImmutableList.copyOf(waypoints);
  }

  @Override public boolean hasRouteStarted()
  {
    return routeStarted;
  }

  /**
   * Hashes the same thirteen fields that equals compares, with the two boolean flags boxed into
   * the array, so equal routes give equal hashes.
   */
  @Override public int hashCode()
  {
    return java.util.Arrays.hashCode(new Object[]{id, foxId, startTime, name, version, finished, startingWarehouse,
      endingWarehouse, waypoints, vehicle, remainingRoutePolyline, optimizable, routeStarted});
  }

  @Override public Boolean isFinished()
  {
    return finished;
  }

  @Override public boolean isOptimizable()
  {
    return optimizable;
  }

  public static Builder builder()
  {
    return new Builder();
  }

  public static class Builder
  {
    Builder()
    {
    }

    private String id;
    private Long foxId;
    private DateTime startTime;
    private String name;
    private Integer version;
    private Boolean finished;
    private WarehouseTerminus startingWarehouse;
    private WarehouseTerminus endingWarehouse;
    private List<Waypoint2> waypoints;
    private Optional<Vehicle2> vehicle;
    private String remainingRoutePolyline;
    /**
     * Both flags default to true, so a route built without setOptimizable or setRouteStarted is
     * optimizable and counts as started.
     */
    private boolean optimizable = true;
    private boolean routeStarted = true;

    /**
     * Throws NullPointerException for the first missing required field in the order below, and
     * IllegalArgumentException for an empty waypoint list; vehicle and remainingRoutePolyline are
     * not checked.
     */
    public Route2 build(boolean requiresPostSynchronization)
    {
      // foxId is required only when requiresPostSynchronization is false: build(true) with no
      // foxId succeeds and getFoxId then returns null, while build(false) on the same builder
      // throws "foxId cannot be null".
      if (!requiresPostSynchronization)
      {
        Preconditions.checkNotNull(foxId, "foxId cannot be null");
      }

      Preconditions.checkNotNull(name, "name cannot be null");
      Preconditions.checkNotNull(id, "clientId cannot be null");
      Preconditions.checkNotNull(version, "version cannot be null");
      Preconditions.checkNotNull(finished, "finished cannot be null");
      Preconditions.checkNotNull(startTime, "startTime cannot be null");
      Preconditions.checkNotNull(startingWarehouse, "startingWarehouse cannot be null");
      Preconditions.checkNotNull(endingWarehouse, "endingWarehouse cannot be null");
      Preconditions.checkNotNull(waypoints, "waypoints cannot be null");
      // A route needs at least one stop; an empty list passes the null check above and is rejected
      // here.
      Preconditions.checkArgument(!waypoints.isEmpty(), "waypoints cannot be empty");
      Preconditions.checkNotNull(optimizable, "optimizable cannot be null");

      return new Route2(foxId, id, startTime, name, version, finished, startingWarehouse, endingWarehouse, waypoints,
          vehicle, remainingRoutePolyline, optimizable, routeStarted);
    }

    public Builder setId(String id)
    {
      this.id = id;
      return this;
    }

    public Builder setEndingWarehouse(WarehouseTerminus endingWarehouse)
    {
      this.endingWarehouse = endingWarehouse;
      return this;
    }

    public Builder setFinished(Boolean finished)
    {
      this.finished = finished;
      return this;
    }

    public Builder setFoxId(Long foxId)
    {
      this.foxId = foxId;
      return this;
    }

    public Builder setRouteStarted(boolean routeStarted)
    {
      this.routeStarted = routeStarted;
      return this;
    }

    public Builder setName(String name)
    {
      this.name = name;
      return this;
    }

    public Builder setOptimizable(boolean optimizable)
    {
      this.optimizable = optimizable;
      return this;
    }

    /**
     * Unwraps to a nullable String for storage; toBuilder wraps it back with Optional.ofNullable,
     * so a missing polyline round-trips as empty.
     */
    public Builder setRemainingRoutePolyline(Optional<String> remainingRoutePolyline)
    {
      this.remainingRoutePolyline = remainingRoutePolyline.orElse(null);
      return this;
    }

    public Builder setStartTime(DateTime startTime)
    {
      this.startTime = startTime;
      return this;
    }

    public Builder setStartingWarehouse(WarehouseTerminus startingWarehouse)
    {
      this.startingWarehouse = startingWarehouse;
      return this;
    }

    public Builder setVehicle(Optional<Vehicle2> vehicle)
    {
      this.vehicle = vehicle;
      return this;
    }

    public Builder setVersion(Integer version)
    {
      this.version = version;
      return this;
    }

    /**
     * Copies into a new mutable ArrayList, so changes the caller makes to its own list afterward
     * do not reach the builder.
     */
    public Builder setWaypoints(List<Waypoint2> waypoints)
    {
      this.waypoints = Lists.newArrayList(waypoints);
      return this;
    }
  }

  /**
   * Returns the stored list itself with its concrete element type; it is the immutable copy made
   * by the constructor, so callers cannot modify it.
   */
  public List<Waypoint2> getWaypointList()
  {
    return waypoints;
  }

  /**
   * Sets every field, so build on the returned builder gives an equal route if build's checks
   * pass; for example, route.toBuilder().setFinished(true).build(false) gives a copy that differs
   * only in finished.
   */
  public Builder toBuilder()
  {
    Builder builder = new Builder();
    builder.setId(this.id);
    builder.setFoxId(this.foxId);
    builder.setStartTime(this.startTime);
    builder.setName(this.name);
    builder.setVersion(this.version);
    builder.setFinished(this.finished);
    builder.setStartingWarehouse(this.startingWarehouse);
    builder.setEndingWarehouse(this.endingWarehouse);
    builder.setWaypoints(Lists.newArrayList(this.waypoints));
    builder.setVehicle(this.vehicle);
    builder.setOptimizable(this.optimizable);
    builder.setRouteStarted(this.routeStarted);
    builder.setRemainingRoutePolyline(Optional.ofNullable(this.remainingRoutePolyline));
    return builder;
  }
}
