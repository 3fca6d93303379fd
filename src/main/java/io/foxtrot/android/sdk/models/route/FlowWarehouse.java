/*
 * Persisted warehouse that serves as a route's starting or ending terminus. Instances come from
 * create with a given id, from newLocalWarehouse with a new id, or from getStubWarehouse as a
 * placeholder, and their setters chain. FlowRoute's warehouse setters fill route and
 * isEndingWarehouse. setMutableData refreshes location, labels and timing from another
 * WarehouseTerminus and leaves id, route and the flags as they are.
 */
package io.foxtrot.android.sdk.models.route;

import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.OptimizedTerminus;
import io.foxtrot.common.core.models.route.WarehouseTerminus;

import java.util.Arrays;
import java.util.Date;

import org.joda.time.DateTime;

import io.foxtrot.android.sdk.models.UniqueIdHolder;

public class FlowWarehouse extends BaseModel implements WarehouseTerminus, OptimizedTerminus {
    /**
     * Starts at false, so isStub can unbox it on an instance that no setter has touched.
     */
    Boolean isStub = false;

    String id;

    Double latitude;

    Double longitude;

    String name;

    String address;

    String route;

    /**
     * Stored as Date; getEta turns it into a DateTime and keeps null as null.
     */
    Date eta;

    Long distanceInMetersFromPreviousWaypoint;

    Long timeInSecondsFromPreviousWaypoint;

    /**
     * Null until FlowRoute's setStartingWarehouse or setEndingWarehouse sets it; it is not part of
     * equals or hashCode.
     */
    Boolean isEndingWarehouse;

    @Deprecated
    public FlowWarehouse() {}

    private FlowWarehouse(String id) {
        this.id = id;
    }

    public static FlowWarehouse create(String id) {
        return new FlowWarehouse(id);
    }

    /**
     * Takes a new id from UniqueIdHolder and leaves every other field unset.
     */
    public static FlowWarehouse newLocalWarehouse() {
        return create(UniqueIdHolder.getUniqueId());
    }

    /**
     * Placeholder at coordinates 0.0, 0.0 with isStub set; callers can tell it from a real
     * warehouse through isStub.
     */
    public static FlowWarehouse getStubWarehouse() {
        FlowWarehouse warehouse = newLocalWarehouse()
                .setAddress("DC Warehouse")
                .setLocation(Location.create(0.0, 0.0))
                .setName("Default Warehouse")
                .setIsStub(true);
        return warehouse;
    }

    /**
     * Keeps the same id and copies location, labels, route, eta and both previous-waypoint
     * measures. isEndingWarehouse is not copied; FlowRoute's warehouse setters set it on the copy.
     */
    public FlowWarehouse copy() {
        return create(this.id)
                .setLocation(getLocation())
                .setName(this.name)
                .setAddress(this.address)
                .setRoute(this.route)
                .setEta(this.eta)
                .setDistanceInMetersFromPreviousWaypoint(this.distanceInMetersFromPreviousWaypoint)
                .setTimeInSecondsFromPreviousWaypoint(this.timeInSecondsFromPreviousWaypoint);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FlowWarehouse)) {
            return false;
        }
        FlowWarehouse warehouse = (FlowWarehouse) o;
        // Returns true when all ten compared fields match under a null-safe comparison.
        // isEndingWarehouse is left out, so a starting and an ending warehouse holding the same
        // data compare equal.
        return !io.foxtrot.deps.google.guava.base.Objects.equal(this.id, warehouse.id) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.latitude, warehouse.latitude) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.longitude, warehouse.longitude) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.name, warehouse.name) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.address, warehouse.address) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.route, warehouse.route) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.eta, warehouse.eta) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.distanceInMetersFromPreviousWaypoint, warehouse.distanceInMetersFromPreviousWaypoint) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.timeInSecondsFromPreviousWaypoint, warehouse.timeInSecondsFromPreviousWaypoint) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.isStub, warehouse.isStub) ?
                false : true;
    }

    @Override
    public String getAddress() {
        return this.address;
    }

    @Override
    public Long getDistanceInMetersFromPreviousWaypoint() {
        return this.distanceInMetersFromPreviousWaypoint;
    }

    @Override
    public DateTime getEta() {
        return this.eta == null ? null : new DateTime(this.eta);
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public Location getLocation() {
        // Builds a new Location from the two stored coordinates on each call.
        return Location.create(this.latitude, this.longitude);
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getRouteId() {
        return this.route;
    }

    @Override
    public Long getTimeInSecondsFromPreviousWaypoint() {
        return this.timeInSecondsFromPreviousWaypoint;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal warehouses get equal hashes.
        return Arrays.hashCode(new Object[] { this.id, this.latitude, this.longitude, this.name, this.address, this.route, this.eta, this.distanceInMetersFromPreviousWaypoint, this.timeInSecondsFromPreviousWaypoint, this.isStub });
    }

    public Boolean isEndingWarehouse() {
        return this.isEndingWarehouse;
    }

    @Override
    public boolean isStub() {
        // Unboxes the flag; the field initializer supplies false when no setter has run.
        return this.isStub.booleanValue();
    }

    public FlowWarehouse setAddress(String address) {
        this.address = address;
        return this;
    }

    public FlowWarehouse setDistanceInMetersFromPreviousWaypoint(Long distanceInMetersFromPreviousWaypoint) {
        this.distanceInMetersFromPreviousWaypoint = distanceInMetersFromPreviousWaypoint;
        return this;
    }

    public FlowWarehouse setEndingWarehouse(Boolean endingWarehouse) {
        this.isEndingWarehouse = endingWarehouse;
        return this;
    }

    public FlowWarehouse setEta(Date eta) {
        this.eta = eta;
        return this;
    }

    public FlowWarehouse setIsStub(boolean isStub) {
        this.isStub = Boolean.valueOf(isStub);
        return this;
    }

    public FlowWarehouse setLocation(Location location) {
        // Splits the Location into the two stored coordinates; location must be non-null.
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        return this;
    }

    /**
     * Overwrites location, name, address, eta and both previous-waypoint measures from the source.
     * eta is converted to Date, and a null eta stays null. id, route, isStub and isEndingWarehouse
     * keep their values, and the source's getLocation must not return null.
     */
    public void setMutableData(WarehouseTerminus warehouse) {
        this.latitude = warehouse.getLocation().getLatitude();
        this.longitude = warehouse.getLocation().getLongitude();
        this.name = warehouse.getName();
        this.address = warehouse.getAddress();
        // Calls getEta twice: once to test for null and once to convert.
        this.eta = warehouse.getEta() != null ? warehouse.getEta().toDate() : null;
        this.distanceInMetersFromPreviousWaypoint = warehouse.getDistanceInMetersFromPreviousWaypoint();
        this.timeInSecondsFromPreviousWaypoint = warehouse.getTimeInSecondsFromPreviousWaypoint();
    }

    public FlowWarehouse setName(String name) {
        this.name = name;
        return this;
    }

    public FlowWarehouse setRoute(String route) {
        this.route = route;
        return this;
    }

    public FlowWarehouse setTimeInSecondsFromPreviousWaypoint(Long timeInSecondsFromPreviousWaypoint) {
        this.timeInSecondsFromPreviousWaypoint = timeInSecondsFromPreviousWaypoint;
        return this;
    }
}
