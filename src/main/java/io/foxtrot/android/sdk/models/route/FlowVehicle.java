/*
 * Persisted vehicle, linked to a route through the route id in its route field. Every factory and
 * copy goes through the private constructor, which takes a new id from UniqueIdHolder. equals
 * compares plate number, foxId and route, and leaves id out.
 */
package io.foxtrot.android.sdk.models.route;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.common.core.models.Vehicle;
import io.foxtrot.common.core.models.route.InternalVehicle;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Arrays;

import io.foxtrot.android.sdk.models.UniqueIdHolder;

public class FlowVehicle extends BaseModel implements InternalVehicle {
    String id;

    Long foxId;

    String plateNumber;

    String route;

    /**
     * Leaves every field unset, id included, unlike the factories.
     */
    public FlowVehicle() {
    }

    private FlowVehicle(String plateNumber) {
        this.id = UniqueIdHolder.getUniqueId();
        this.plateNumber = plateNumber;
    }

    public static FlowVehicle create(String plateNumber) {
        return new FlowVehicle(plateNumber);
    }

    /**
     * Carries over the plate and foxId; the new vehicle gets its own id and no route.
     */
    public static FlowVehicle create(InternalVehicle vehicle2) {
        return create(vehicle2.getPlateNumber())
                .setFoxId(Optional.ofNullable(vehicle2.getFoxId()));
    }

    /**
     * Only the plate is taken from a Vehicle, so foxId stays null.
     */
    public static FlowVehicle create(Vehicle vehicle2) {
        return create(vehicle2.getPlateNumber());
    }

    /**
     * The copy has a new id and an unset route; the caller must attach it to a route.
     */
    public FlowVehicle copy() {
        return create(this.plateNumber)
                .setFoxId(Optional.ofNullable(getFoxId()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FlowVehicle)) {
            return false;
        }
        FlowVehicle vehicle = (FlowVehicle) o;
        // Returns true when plate, foxId and route all match under a null-safe comparison; id is
        // not compared.
        return !io.foxtrot.deps.google.guava.base.Objects.equal(this.plateNumber, vehicle.plateNumber) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.foxId, vehicle.foxId) || !io.foxtrot.deps.google.guava.base.Objects.equal(this.route, vehicle.route) ?
                false : true;
    }

    @Override
    public Long getFoxId() {
        return this.foxId;
    }

    @Override
    public String getPlateNumber() {
        return this.plateNumber;
    }

    public String getRouteId() {
        return this.route;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { this.id, this.plateNumber, this.foxId, this.route });
    }

    /**
     * An empty Optional clears foxId to null.
     */
    public FlowVehicle setFoxId(Optional<Long> foxId) {
        this.foxId = foxId.orElse(null);
        return this;
    }

    public FlowVehicle setPlateNumber(@NonNull String plateNumber) {
        this.plateNumber = plateNumber;
        return this;
    }

    public FlowVehicle setRoute(String route) {
        this.route = route;
        return this;
    }
}
