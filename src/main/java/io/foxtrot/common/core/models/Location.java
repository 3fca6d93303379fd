/*
 * Immutable latitude/longitude pair whose private constructor rejects latitudes outside -90..90
 * and longitudes outside -180..180 with IllegalArgumentException. New instances come from
 * Builder.build or the deprecated create, and both wrap construction in a lambda passed to
 * Analytics.trackCallWithProperties along with a map of the two coordinates. Equality uses
 * Double.compare, so 0.0 and -0.0 both pass the range checks yet compare unequal.
 */
package io.foxtrot.common.core.models;

import androidx.annotation.Keep;

import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Arrays;

@Keep
public final class Location {
    private final double latitude;
    private final double longitude;

    @Keep
    public static final class Builder {
        /**
         * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not the most negative
         * one, so a coordinate never set passes the range check in build and the location ends up
         * at roughly 0.
         */
        private double latitude = Double.MIN_VALUE;
        private double longitude = Double.MIN_VALUE;

        /**
         * Creates the location. Validates inputted values.
         *
         * @throws IllegalArgumentException if there are invalid arguments passed in to the builder
         */
        public io.foxtrot.common.core.models.Location build() throws IllegalArgumentException {
            // build returns whatever trackCallWithProperties returns; the range checks and the
            // construction sit inside the lambda handed to it, with the current coordinates as
            // properties.
            return Analytics.trackCallWithProperties("LocationBuilder.build()",
                    ImmutableMap.of("latitude", latitude, "longitude", longitude), () -> {
                // For latitude 91 the IllegalArgumentException message reads "Invalid latitude
                // 91.0. Latitude must be between -90 and 90.", since %s is filled with the boxed
                // double.
                Preconditions.checkArgument(-90 <= latitude && latitude <= 90,
                        "Invalid latitude %s. Latitude must be between -90 and 90.", latitude);
                Preconditions.checkArgument(-180 <= longitude && longitude <= 180,
                        "Invalid longitude %s. Longitude must be between -180 and 180.", longitude);
                return new io.foxtrot.common.core.models.Location(latitude, longitude);
            });
        }

        /**
         * Sets the latitude.
         * This value must be between -90 and 90.
         */
        public Builder setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        /**
         * Sets the longitude.
         * This value must be between -180 and 180.
         */
        public Builder setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * Private, so builder() is the only way to get a Builder.
         */
        private Builder() { }
    }

    /**
     * Skips the Builder's own checks, but the constructor repeats them, so out-of-range input
     * still fails.
     */
    @Deprecated
    public static io.foxtrot.common.core.models.Location create(double latitude, double longitude) {
        return Analytics.trackCallWithProperties("Location.create()",
                ImmutableMap.of("latitude", latitude, "longitude", longitude),
                () -> new io.foxtrot.common.core.models.Location(latitude, longitude));
    }

    public static io.foxtrot.common.core.models.Location.Builder builder() {
        return new io.foxtrot.common.core.models.Location.Builder();
    }

    private Location(double latitude, double longitude) {
        Preconditions.checkArgument(-90 <= latitude && latitude <= 90,
                "Invalid latitude %s. Latitude must be between -90 and 90.", latitude);
        Preconditions.checkArgument(-180 <= longitude && longitude <= 180,
                "Invalid longitude %s. Longitude must be between -180 and 180.", longitude);

        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof io.foxtrot.common.core.models.Location)) {
            return false;
        }
        io.foxtrot.common.core.models.Location that = (io.foxtrot.common.core.models.Location) o;
        return Double.compare(that.latitude, latitude) == 0 &&
                Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Boxing to Double keeps the hash consistent with equals, because Double.hashCode and
        // Double.compare both work on the same bit pattern.
        return Arrays.hashCode(new java.lang.Object[] { latitude, longitude });
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("latitude", latitude);
        helper.add("longitude", longitude);
        return helper.toString();
    }
}
