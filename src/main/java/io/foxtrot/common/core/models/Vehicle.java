/*
 * Immutable wrapper around a plate number, compared, hashed and printed by that single field.
 * Builder.build performs its checks and construction inside a lambda passed to Analytics.trackCall
 * and returns that call's result; because both constructors are private, builder() is the only way
 * to obtain a Vehicle.
 */
package io.foxtrot.common.core.models;

import androidx.annotation.Keep;

import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

import app.shared.util.AppBootstrap;

@Keep
public final class Vehicle {
    private final String plateNumber;

    @Keep
    public static final class Builder {
        private String plateNumber;

        /**
         * Creates the vehicle.
         * Validates inputted values.
         *
         * @throws NullPointerException if there are missing required fields
         */
        public io.foxtrot.common.core.models.Vehicle build() {
            return Analytics.trackCall("Vehicle.build()", () -> {
                // Checked before the length test, so plateNumber.length() is never reached with
                // null.
                Preconditions.checkNotNull(this.plateNumber, "plateNumber cannot be null");
                // Length counts UTF-16 chars: a 50-character plate builds, while a 51-character
                // one throws IllegalArgumentException with this message.
                Preconditions.checkArgument(this.plateNumber.length() <= 50,
                        "plateNumber cannot contain more than 50 characters");
                return new io.foxtrot.common.core.models.Vehicle(this.plateNumber);
            });
        }

        /**
         * Sets the plate number. Must be nonnull.
         */
        public io.foxtrot.common.core.models.Vehicle.Builder setPlateNumber(String plateNumber) {
            // No check here; a null or over-long value fails only when build runs.
            this.plateNumber = plateNumber;
            return this;
        }

        private Builder() { }
    }

    public static Builder builder() {
        return new Builder();
    }

    private Vehicle(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateNumber() {
        return this.plateNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof io.foxtrot.common.core.models.Vehicle)) {
            return false;
        }

        // Equality rests on plateNumber alone, so two vehicles with the same plate are equal.
        return AppBootstrap.equal(this.plateNumber, ((io.foxtrot.common.core.models.Vehicle) o).plateNumber);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new java.lang.Object[] { this.plateNumber });
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("plateNumber", this.plateNumber);
        return helper.toString();
    }
}
