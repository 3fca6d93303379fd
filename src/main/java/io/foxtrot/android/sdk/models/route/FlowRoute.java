/*
 * Persisted route record that answers InternalRoute from its own fields. Code builds it through
 * create, createStub or copy, then chained setters. Rows the database layer loads come through the
 * no-arg constructor, and for those the waypoints and vehicle start null and are fetched by route
 * id on first access. The warehouse and vehicle setters stamp this route's id onto the child they
 * receive, so the id must already be set when they run. copy builds a detached route with copies
 * of every child.
 */
package io.foxtrot.android.sdk.models.route;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.InternalVehicle;
import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.models.route.OptimizedTerminus;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.common.core.models.route.WarehouseTerminus;
import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;
import io.foxtrot.common.core.models.route.version.RouteVersionFactory;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class FlowRoute extends BaseModel implements InternalRoute {
    /**
     * Version written by createStub, marking routes built from a single TimedStop;
     * getOptimizedRouteVersion passes it to RouteVersionFactory like any other version.
     */
    public static final int STUB_VERSION = -2;

    String id;

    Long foxId;

    Date startTime;

    String name;

    Boolean hasStarted;

    Boolean isFinished;

    /**
     * Starts at false, so isOptimizable can unbox it on a route that no setter has touched.
     */
    Boolean optimizable = false;

    Integer version;

    /**
     * Null on rows from the no-arg constructor until getFlowWaypoints fills it. create starts it
     * as an empty list, so the lazy query never runs for routes built in code.
     */
    List<FlowWaypoint> waypoints;

    String remainingRoutePolyline;

    /**
     * Null until set or lazily queried. A query that finds no row leaves it null, so
     * getFlowVehicle queries again on each call while no vehicle row exists.
     */
    FlowVehicle vehicle;

    /**
     * Holds the starting warehouse; setStartingWarehouse flags it as not ending, and
     * endingWarehouse below holds the one flagged as ending.
     */
    FlowWarehouse warehouse;

    FlowWarehouse endingWarehouse;

    /**
     * Leaves id and both child collections unset; code building routes should use create instead.
     */
    @Deprecated
    public FlowRoute() {
    }

    private FlowRoute(String id) {
        this.id = id;
    }

    /**
     * Only isFinished (false) and waypoints (empty list) are set. hasStarted, version, the
     * warehouses and the vehicle stay null, so hasRouteStarted throws until setHasStarted or
     * startRoute runs.
     */
    public static FlowRoute create(String id) {
        FlowRoute route = new FlowRoute(id);
        route.isFinished = Boolean.FALSE;
        route.waypoints = new ArrayList<>();
        return route;
    }

    /**
     * The route id comes from the stop's id and the start time from the stop's time. No warehouses
     * are set, so copy throws on such a route until both are added.
     */
    public static FlowRoute createStub(TimedStop stub) {
        FlowRoute route = create(stub.getStop().getId());
        route.name = stub.getLabel();
        route.optimizable = false;
        route.startTime = stub.getTime().toDate();
        route.version = STUB_VERSION;
        return route;
    }

    public FlowRoute addWaypoints(List<FlowWaypoint> waypoints) {
        // Appends in place, so waypoints must be non-null: true after create, or after
        // getFlowWaypoints on a loaded row.
        this.waypoints.addAll(waypoints);
        // Only the newly added waypoints, not the whole list, are passed to a
        // WaypointRouteIdSetter built with this route.
        Stream.of(waypoints)
                .forEach(new WaypointRouteIdSetter(this));
        return this;
    }

    /**
     * Each waypoint, both warehouses and the vehicle are copied. Both warehouses and hasStarted
     * must be non-null, because copy() and the boolean setter dereference them.
     */
    public FlowRoute copy() {
        // Goes through getFlowWaypoints rather than the field, so a loaded row's waypoints are
        // fetched before they are copied.
        final List<FlowWaypoint> copiedWaypoints = Stream.of(getFlowWaypoints())
                .map(FlowWaypoint::copy)
                .collect(StreamCollectors.toList());
        // The warehouse setters re-stamp this id and the start or end flag on the copied
        // warehouses.
        FlowRoute route = create(id)
                .setFoxId(foxId)
                .setStartTime(getStartTime())
                .setVersion(version)
                .setHasStarted(hasStarted)
                .setStartingWarehouse(warehouse.copy())
                .setEndingWarehouse(endingWarehouse.copy())
                .setVehicle(getFlowVehicle().map(FlowVehicle::copy))
                .setName(name)
                .setRemainingRoutePolyline(remainingRoutePolyline)
                .setOptimizable(optimizable);
        // isFinished has no setter, so it is assigned directly.
        route.isFinished = isFinished;
        route.waypoints.addAll(copiedWaypoints);
        return route;
    }

    /**
     * Returns true only when all thirteen fields match under a null-safe comparison; the negated
     * chain yields false at the first mismatch. Fields are compared as they stand, so a loaded
     * route whose waypoints or vehicle have not been fetched holds null there and differs from one
     * that has.
     */
    @Override
    public boolean equals(Object SQLOperator) {
        if (this == SQLOperator) {
            return true;
        }
        if (!(SQLOperator instanceof FlowRoute)) {
            return false;
        }
        FlowRoute flowRoute = (FlowRoute) SQLOperator;
        return !io.foxtrot.deps.google.guava.base.Objects.equal(this.id, flowRoute.id) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.foxId, flowRoute.foxId) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.startTime, flowRoute.startTime) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.name, flowRoute.name) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.hasStarted, flowRoute.hasStarted) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.isFinished, flowRoute.isFinished) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.version, flowRoute.version) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.warehouse, flowRoute.warehouse) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.endingWarehouse, flowRoute.endingWarehouse) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.waypoints, flowRoute.waypoints) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.remainingRoutePolyline, flowRoute.remainingRoutePolyline) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.optimizable, flowRoute.optimizable) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.vehicle, flowRoute.vehicle) ?
                false : true;
    }

    public FlowRoute finishRoute() {
        this.isFinished = Boolean.TRUE;
        return this;
    }

    public FlowWarehouse getEndingFlowWarehouse() {
        return this.endingWarehouse;
    }

    @Override
    public OptimizedTerminus getEndingTerminus() {
        return this.endingWarehouse;
    }

    @Override
    public WarehouseTerminus getEndingWarehouse() {
        return this.endingWarehouse;
    }

    // Lazily loads the vehicle assigned to this route from the database.
    public Optional<FlowVehicle> getFlowVehicle() {
        // Selects all columns of the FlowVehicle row whose route id equals this id and takes a
        // single row.
        if (this.vehicle == null) {
            this.vehicle = (FlowVehicle) new Where(new com.raizlabs.android.dbflow.sql.language.From<>(
                    new com.raizlabs.android.dbflow.sql.language.Select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]),
                    FlowVehicle.class), new SQLOperator[] {
                    FlowVehicleAdapter.routeIdProperty.eq(getId())
            }).querySingle();
        }
        return Optional.ofNullable(this.vehicle);
    }

    // Lazily loads the route's waypoints from the database, ordered by sequence.
    public List<FlowWaypoint> getFlowWaypoints() {
        // Only rows from the no-arg constructor reach this query. Rows are matched on route id and
        // sorted by sequence; the true flag passed to orderBy means ascending.
        if (this.waypoints == null) {
            Where query = new Where(new com.raizlabs.android.dbflow.sql.language.From<>(
                    new com.raizlabs.android.dbflow.sql.language.Select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]),
                    FlowWaypoint.class), new SQLOperator[] {
                    FlowWaypointAdapter.routeIdColumn.is(this.id)
            });
            query.orderBy(FlowWaypointAdapter.sequenceColumn, true);
            // The queried list becomes the field, so later addWaypoints calls append to it.
            this.waypoints = query.queryList();
        }
        return this.waypoints;
    }

    @Override
    public Long getFoxId() {
        return this.foxId;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public List<InternalWaypoint> getInternalWaypoints() {
        // Returns an immutable copy, so callers cannot add to or remove from the route's own list
        // through it.
        return ImmutableList.copyOf(getFlowWaypoints());
    }

    @Override
    public String getName() {
        return this.name;
    }

    @NonNull
    @Override
    public OptimizedRouteVersion getOptimizedRouteVersion() {
        return RouteVersionFactory.create(this.version);
    }

    @Override
    public DateTime getPlannedStartTime() {
        return getStartTime();
    }

    @Override
    public String getRemainingRoutePolyline() {
        return this.remainingRoutePolyline;
    }

    @Override
    public DateTime getStartTime() {
        return ClockUtils.fromDate(this.startTime);
    }

    public FlowWarehouse getStartingFlowWarehouse() {
        return this.warehouse;
    }

    @Override
    public OptimizedTerminus getStartingTerminus() {
        return this.warehouse;
    }

    @Override
    public WarehouseTerminus getStartingWarehouse() {
        return this.warehouse;
    }

    @Override
    public Optional<InternalVehicle> getVehicle() {
        // Rewraps the value, because an Optional of FlowVehicle cannot be returned as an Optional
        // of InternalVehicle. The lookup is the same lazy query as getFlowVehicle.
        return Optional.ofNullable(getFlowVehicle().orElse(null));
    }

    @Override
    public Integer getVersion() {
        return this.version;
    }

    @Override
    public List<OptimizedWaypoint> getWaypoints() {
        // A List of InternalWaypoint cannot be returned as a List of OptimizedWaypoint, so a
        // second immutable copy serves as the retyped view.
        return ImmutableList.copyOf(getInternalWaypoints());
    }

    @Override
    public boolean hasRouteStarted() {
        // Unboxes the flag, so it throws NullPointerException while hasStarted is null, as it is
        // right after create.
        return this.hasStarted.booleanValue();
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, in the same state, so equal routes
        // get equal hashes.
        return Arrays.hashCode(new Object[] { this.id, this.foxId, this.startTime, this.name, this.hasStarted, this.isFinished, this.version, this.warehouse, this.endingWarehouse, this.waypoints, this.remainingRoutePolyline, this.optimizable, this.vehicle });
    }

    @Override
    public Boolean isFinished() {
        return this.isFinished;
    }

    @Override
    public boolean isOptimizable() {
        return this.optimizable.booleanValue();
    }

    /**
     * Changes and keeps the passed object itself: it gets this route's id and the ending flag set
     * to true.
     */
    public FlowRoute setEndingWarehouse(FlowWarehouse warehouse) {
        warehouse.setRoute(getId());
        warehouse.setEndingWarehouse(Boolean.TRUE);
        this.endingWarehouse = warehouse;
        return this;
    }

    public FlowRoute setFoxId(Long foxId) {
        this.foxId = foxId;
        return this;
    }

    public FlowRoute setHasStarted(boolean hasStarted) {
        this.hasStarted = Boolean.valueOf(hasStarted);
        return this;
    }

    public FlowRoute setName(String name) {
        this.name = name;
        return this;
    }

    public FlowRoute setOptimizable(Boolean optimizable) {
        this.optimizable = optimizable;
        return this;
    }

    public FlowRoute setRemainingRoutePolyline(String remainingRoutePolyline) {
        this.remainingRoutePolyline = remainingRoutePolyline;
        return this;
    }

    /**
     * Stores a java.util.Date; getStartTime converts it back through ClockUtils. A null startTime
     * throws here.
     */
    public FlowRoute setStartTime(DateTime startTime) {
        this.startTime = startTime.toDate();
        return this;
    }

    /**
     * Same as setEndingWarehouse, except that the warehouse is flagged as not ending.
     */
    public FlowRoute setStartingWarehouse(FlowWarehouse warehouse) {
        warehouse.setRoute(getId());
        warehouse.setEndingWarehouse(Boolean.FALSE);
        this.warehouse = warehouse;
        return this;
    }

    public FlowRoute setVehicle(Optional<FlowVehicle> vehicle) {
        // A present vehicle goes to a VehicleRouteSetter built with this route before it is
        // stored. An empty Optional clears the field, after which getFlowVehicle queries the
        // database again.
        vehicle.ifPresent(new VehicleRouteSetter(this));
        this.vehicle = vehicle.orElse(null);
        return this;
    }

    public FlowRoute setVersion(Integer version) {
        this.version = version;
        return this;
    }

    public void startRoute() {
        this.hasStarted = Boolean.TRUE;
    }
}
