/*
 * Immutable value copy of an optimized route. fromRoute reads the source route's getters, turns
 * both warehouses into OptimizedTerminusModel and each waypoint into an OptimizedWaypointModel,
 * and stores the rest as given. The getters then hand back the copied data, and several accessor
 * pairs return the same field under two interface names.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import androidx.annotation.NonNull;

import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedTerminus;
import io.foxtrot.common.core.models.route.OptimizedWarehouse;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

public class OptimizedRouteModel implements OptimizedRoute {
  private final String id;
  private final DateTime plannedStartTime;
  private final String name;
  private final OptimizedTerminus startingTerminus;
  private final OptimizedTerminus endingTerminus;
  private final List<? extends OptimizedWaypoint> waypoints;
  private final String remainingRoutePolyline;
  private final boolean optimizable;
  private boolean routeStarted;
  private final OptimizedRouteVersion optimizedRouteVersion;

  private OptimizedRouteModel(
      String id,
      DateTime plannedStartTime,
      String name,
      OptimizedTerminusModel startingTerminus,
      OptimizedTerminusModel endingTerminus,
      List<OptimizedWaypointModel> waypoints,
      String remainingRoutePolyline,
      boolean optimizable,
      boolean routeStarted,
      OptimizedRouteVersion optimizedRouteVersion) {
    this.id = id;
    this.plannedStartTime = plannedStartTime;
    this.name = name;
    this.startingTerminus = startingTerminus;
    this.endingTerminus = endingTerminus;
    this.waypoints = waypoints;
    this.remainingRoutePolyline = remainingRoutePolyline;
    this.optimizable = optimizable;
    this.routeStarted = routeStarted;
    this.optimizedRouteVersion = optimizedRouteVersion;
  }

  /**
   * Both warehouses must be non-null, because fromWarehouse calls their getters directly.
   */
  public static OptimizedRouteModel fromRoute(OptimizedRoute route){
    return new OptimizedRouteModel(
        route.getId(),
        route.getPlannedStartTime(),
        route.getName(),
        OptimizedTerminusModel.fromWarehouse(route.getStartingWarehouse()),
        OptimizedTerminusModel.fromWarehouse(route.getEndingWarehouse()),
        Stream.of(route.getWaypoints()).map(OptimizedWaypointModel::fromWaypoint).collect(StreamCollectors.toList()),
        route.getRemainingRoutePolyline(),
        route.isOptimizable(),
        route.hasRouteStarted(),
        route.getOptimizedRouteVersion());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    OptimizedRouteModel that = (OptimizedRouteModel) o;
    // Every field takes part in equality, including the waypoint list, which is compared element
    // by element in order.
    return optimizable == that.optimizable &&
        routeStarted == that.routeStarted &&
        Objects.equals(id, that.id) &&
        Objects.equals(plannedStartTime, that.plannedStartTime) &&
        Objects.equals(name, that.name) &&
        Objects.equals(startingTerminus, that.startingTerminus) &&
        Objects.equals(endingTerminus, that.endingTerminus) &&
        Objects.equals(waypoints, that.waypoints) &&
        Objects.equals(remainingRoutePolyline, that.remainingRoutePolyline) &&
        Objects.equals(optimizedRouteVersion, that.optimizedRouteVersion);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, plannedStartTime, name, startingTerminus, endingTerminus, waypoints, remainingRoutePolyline, optimizable, routeStarted, optimizedRouteVersion);
  }

  @Override
  public OptimizedTerminus getEndingTerminus() {
    return endingTerminus;
  }

  /**
   * Returns the same object as getEndingTerminus, viewed through the OptimizedWarehouse type.
   */
  @Override
  public OptimizedWarehouse getEndingWarehouse() {
    return endingTerminus;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  @NonNull
  public OptimizedRouteVersion getOptimizedRouteVersion() {
    return optimizedRouteVersion;
  }

  @Override
  public DateTime getPlannedStartTime() {
    return plannedStartTime;
  }

  @Override
  public String getRemainingRoutePolyline() {
    return remainingRoutePolyline;
  }

  @Override
  public DateTime getStartTime() {
    // Returns plannedStartTime, the same value as getPlannedStartTime.
    return plannedStartTime;
  }

  @Override
  public OptimizedTerminus getStartingTerminus() {
    return startingTerminus;
  }

  @Override
  public OptimizedWarehouse getStartingWarehouse() {
    // Returns the same object as getStartingTerminus.
    return startingTerminus;
  }

  @Override
  public List<OptimizedWaypoint> getWaypoints() {
    // The cast is unchecked; the list holds the OptimizedWaypointModel elements built by
    // fromRoute.
    return (List<OptimizedWaypoint>) waypoints;
  }

  @Override
  public boolean hasRouteStarted() {
    return routeStarted;
  }

  @Override
  public boolean isOptimizable() {
    return optimizable;
  }

  @Override
  public String toString() {
    final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
    helper.add("id", id);
    // Labels follow the interface names (startTime, startingWarehouse, endingWarehouse,
    // hasRouteStarted, routeVersion) rather than the field names.
    helper.add("startTime", plannedStartTime);
    helper.add("name", name);
    helper.add("startingWarehouse", startingTerminus);
    helper.add("endingWarehouse", endingTerminus);
    helper.add("waypoints", waypoints);
    helper.add("remainingRoutePolyline", remainingRoutePolyline);
    helper.add("optimizable", optimizable);
    helper.add("hasRouteStarted", routeStarted);
    helper.add("routeVersion", optimizedRouteVersion);
    return helper.toString();
  }
}
