/*
 * Immutable location report combining a timestamp, a validated Location, sequence, nonce and auth
 * token with optional sensor readings and a data source. Builder gathers values through chained
 * setters; build enforces the required ones, drops out-of-range bearing, accuracy and speed, and
 * wraps every optional reading with Optional.ofNullable before calling the package-private
 * constructor. OptionalField names the optional readings and parses a comma-separated list of them
 * through OptionalFieldCollector into an EnumSet. Equality compares the timestamp by epoch
 * milliseconds and every other field as stored.
 */
package io.foxtrot.common.core.models;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.base.Splitter;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * A location with additional fields and constraints.
 */
public final class TimestampedLocation {
    /**
     * Never null when built through Builder, which equals relies on when calling getMillis.
     */
    private final DateTime timestamp;
    private final Location location;
    private final Integer sequence;
    private final Integer nonce;
    private final String authToken;
    /**
     * Each Optional reading is empty when its setter was never called or when build dropped the
     * value as out of range.
     */
    private final Optional<Double> bearing;
    private final Optional<Double> accuracy;
    private final Optional<Double> speed;
    private final Optional<Double> altitude;
    private final Optional<Long> gpsTimestamp;
    private final Optional<Integer> signalStrength;
    private final Optional<String> signalType;
    /**
     * Required by build, unlike the sensor readings above it.
     */
    private final LocationDataSource locationDataSource;

    /**
     * Performs no checks; the null and range rules are applied only in Builder.build before it
     * calls here.
     */
    TimestampedLocation(
            DateTime timestamp,
            Location location,
            Integer sequence,
            Integer nonce,
            String authToken,
            Optional<Double> bearing,
            Optional<Double> accuracy,
            Optional<Double> speed,
            Optional<Double> altitude,
            Optional<Long> gpsTimestamp,
            Optional<Integer> signalStrength,
            Optional<String> signalType,
            LocationDataSource locationDataSource) {
        this.timestamp = timestamp;
        this.location = location;
        this.sequence = sequence;
        this.nonce = nonce;
        this.authToken = authToken;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.speed = speed;
        this.altitude = altitude;
        this.gpsTimestamp = gpsTimestamp;
        this.signalStrength = signalStrength;
        this.signalType = signalType;
        this.locationDataSource = locationDataSource;
    }

    public static TimestampedLocation.Builder builder() {
        return new TimestampedLocation.Builder();
    }

    public Optional<Double> getAccuracy() {
        return this.accuracy;
    }

    public Optional<Double> getAltitude() {
        return this.altitude;
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public Optional<Double> getBearing() {
        return this.bearing;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof TimestampedLocation)) {
            return false;
        }

        TimestampedLocation tsLocation2 = (TimestampedLocation) o;
        // Timestamps are compared by getMillis, so the same instant in two time zones counts as
        // equal; a null timestamp would throw NullPointerException here.
        return AppBootstrap.equal(this.timestamp.getMillis(), tsLocation2.timestamp.getMillis()) &&
                AppBootstrap.equal(this.location, tsLocation2.location) &&
                AppBootstrap.equal(this.sequence, tsLocation2.sequence) &&
                AppBootstrap.equal(this.nonce, tsLocation2.nonce) &&
                AppBootstrap.equal(this.authToken, tsLocation2.authToken) &&
                AppBootstrap.equal(this.bearing, tsLocation2.bearing) &&
                AppBootstrap.equal(this.accuracy, tsLocation2.accuracy) &&
                AppBootstrap.equal(this.speed, tsLocation2.speed) &&
                AppBootstrap.equal(this.altitude, tsLocation2.altitude) &&
                AppBootstrap.equal(this.gpsTimestamp, tsLocation2.gpsTimestamp) &&
                AppBootstrap.equal(this.signalStrength, tsLocation2.signalStrength) &&
                AppBootstrap.equal(this.signalType, tsLocation2.signalType) &&
                AppBootstrap.equal(this.locationDataSource, tsLocation2.locationDataSource);
    }

    public Optional<Long> getGpsTimestamp() {
        return this.gpsTimestamp;
    }

    public Location getLocation() {
        return this.location;
    }

    public LocationDataSource getLocationDataSource() {
        return this.locationDataSource;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new java.lang.Object[] {
                this.timestamp,
                this.location,
                this.sequence,
                this.nonce,
                this.authToken,
                this.bearing,
                this.accuracy,
                this.speed,
                this.altitude,
                this.gpsTimestamp,
                this.signalStrength,
                this.signalType,
                this.locationDataSource
        });
    }

    public Integer getNonce() {
        return this.nonce;
    }

    public Integer getSequence() {
        return this.sequence;
    }

    public Optional<Integer> getSignalStrength() {
        return this.signalStrength;
    }

    public Optional<String> getSignalType() {
        return this.signalType;
    }

    public Optional<Double> getSpeed() {
        return this.speed;
    }

    public DateTime getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("timestamp", this.timestamp);
        // Uses Location's own toString output for the nested coordinates; location is non-null for
        // any object built through Builder.
        helper.add("location", this.location.toString());
        helper.add("sequence", this.sequence);
        helper.add("nonce", this.nonce);
        helper.add("authToken", this.authToken);
        helper.add("bearing", this.bearing);
        helper.add("accuracy", this.accuracy);
        helper.add("speed", this.speed);
        helper.add("altitude", this.altitude);
        helper.add("gpsTimestamp", this.gpsTimestamp);
        helper.add("signalStrength", this.signalStrength);
        helper.add("signalType", this.signalType);
        helper.add("locationDataSource", this.locationDataSource);
        return helper.toString();
    }

    /**
     * Names the optional readings of a location, each with a lowercase snake_case name returned by
     * getName; DATA_SOURCE is listed even though Builder requires locationDataSource.
     */
    public enum OptionalField {
        BEARING ("bearing"),
        ACCURACY ("accuracy"),
        SPEED ("speed"),
        ALTITUDE ("altitude"),
        GPS_TIMESTAMP ("gps_timestamp"),
        SIGNAL_STRENGTH ("signal_strength"),
        SIGNAL_TYPE ("signal_type"),
        DATA_SOURCE ("data_source");

        /**
         * Built once at class load by AppBootstrap.enumMapByName and read by getEnum.
         */
        private static final Map<String, OptionalField> BY_NAME = AppBootstrap.enumMapByName(OptionalField.class);

        private final String name;

        OptionalField(String name) {
            this.name = name;
        }

        /**
         * Null means no filter and yields all eight fields. Otherwise the string is split on every
         * comma without trimming, each piece goes through getEnum, and OptionalFieldCollector adds
         * the present results to a fresh set, so "bearing,speed" is looked up as BEARING and
         * SPEED, while " speed" keeps its leading space and is looked up as " SPEED".
         */
        public static EnumSet<OptionalField> fromCommaString(String str) {
            if (str == null) {
                return EnumSet.allOf(OptionalField.class);
            }
            EnumSet<OptionalField> optionalFields = EnumSet.noneOf(OptionalField.class);
            Stream.of(Splitter.on(",").split(str))
                    .map(OptionalField::getEnum)
                    .forEach(new OptionalFieldCollector(optionalFields));
            return optionalFields;
        }

        /**
         * Upper-cases the input first, so "speed" and "Speed" hit the same key; any exception
         * during the lookup, including a NullPointerException from a null name, becomes
         * Optional.empty().
         */
        public static Optional<OptionalField> getEnum(String name) {
            try {
                return Optional.of(BY_NAME.get(name.toUpperCase()));
            } catch (Exception exception) {
                return Optional.empty();
            }
        }

        public String getName() {
            return name;
        }
    }


    /**
     * Mutable and not shared; sensor readings are kept boxed so that null can mean never set, and
     * because the setters take primitives, a reading once set cannot be reset to null through
     * them.
     */
    public static final class Builder {
        private DateTime timestamp;
        private Location location;
        private Integer sequence;
        private Integer nonce;
        private String authToken;
        private Double bearing;
        private Double accuracy;
        private Double speed;
        private Double altitude;
        private Long gpsTimestamp;
        private Integer signalStrength;
        private String signalType;
        private LocationDataSource locationDataSource;

        Builder() { }

        /**
         * Creates the TimestampedLocation and validates inputted values.
         *
         * @throws NullPointerException if there are missing required fields
         */
        public TimestampedLocation build() {
            // Required fields are checked in this order, so the first null among them decides
            // which NullPointerException message is thrown.
            Preconditions.checkNotNull(this.timestamp, "timestamp cannot be null");
            Preconditions.checkNotNull(this.location, "location cannot be null");
            Preconditions.checkNotNull(this.sequence, "sequence cannot be null");
            Preconditions.checkNotNull(this.nonce, "nonce cannot be null");
            Preconditions.checkNotNull(this.authToken, "authToken cannot be null");
            Preconditions.checkNotNull(this.locationDataSource, "locationDataSource cannot be null");
            // Ensure accuracy, bearing, or speed is not out of bounds
            if (this.bearing != null && (0 > this.bearing || this.bearing > 360)) {
                // Clearing the builder's own field means a later build from the same builder also
                // leaves bearing empty.
                this.bearing = null;
            }
            // Zero accuracy is kept; only strictly negative values are dropped.
            if (this.accuracy != null && this.accuracy < 0) {
                this.accuracy = null;
            }
            // As with accuracy, 0 is kept and any negative speed, such as -1.5, is dropped.
            if (this.speed != null && this.speed < 0) {
                this.speed = null;
            }
            // Above validation ensures we just wrap these in an optional
            return new TimestampedLocation(this.timestamp,
                    this.location,
                    this.sequence,
                    this.nonce,
                    this.authToken,
                    Optional.ofNullable(this.bearing),
                    Optional.ofNullable(this.accuracy),
                    Optional.ofNullable(this.speed),
                    Optional.ofNullable(this.altitude),
                    Optional.ofNullable(this.gpsTimestamp),
                    Optional.ofNullable(this.signalStrength),
                    Optional.ofNullable(this.signalType),
                    this.locationDataSource);
        }

        /**
         * Sets the accuracy of this location. Negative values are dropped on build.
         */
        public Builder setAccuracy(double accuracy) {
            // The primitive parameter is boxed into the field, so a call always makes the reading
            // present until build checks it.
            this.accuracy = accuracy;
            return this;
        }

        /**
         * Sets the altitude of this location.
         */
        public Builder setAltitude(double altitude) {
            // Altitude is never range-checked, so any value, negative included, reaches the built
            // object.
            this.altitude = altitude;
            return this;
        }

        /**
         * Sets the auth token. Must be nonnull.
         */
        public Builder setAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        /**
         * Sets the bearing. Values outside 0 to 360 are dropped on build.
         */
        public Builder setBearing(double bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * Sets the gps timestamp of the location update.
         */
        public Builder setGpsTimestamp(long gpsTimestamp) {
            // Passed through unchecked; build wraps it in an Optional without looking at its
            // value.
            this.gpsTimestamp = gpsTimestamp;
            return this;
        }

        /**
         * Sets the location. Must be nonnull.
         */
        public Builder setLocation(io.foxtrot.common.core.models.Location location) {
            // Holds an already validated Location, whose own constructor enforced the coordinate
            // ranges.
            this.location = location;
            return this;
        }

        /**
         * Sets the source of the location data for the location update. Must be nonnull.
         */
        public io.foxtrot.common.core.models.TimestampedLocation.Builder setLocationDataSource(
                LocationDataSource locationDataSource) {
            this.locationDataSource = locationDataSource;
            return this;
        }

        /**
         * Sets the nonce for the current location update. Must be nonnull.
         */
        public Builder setNonce(Integer nonce) {
            // Boxed parameter, so null is accepted here and only rejected by build.
            this.nonce = nonce;
            return this;
        }

        /**
         * Sets the sequence number. Must be nonnull.
         */
        public Builder setSequence(Integer sequence) {
            this.sequence = sequence;
            return this;
        }

        /**
         * Sets the strength of the mobile signal received by the device.
         */
        public Builder setSignalStrength(int signalStrength) {
            // No range check applies, so any int reaches the built signalStrength.
            this.signalStrength = signalStrength;
            return this;
        }

        /**
         * Sets the type of mobile signal received by the device.
         */
        public Builder setSignalType(String signalType) {
            // A null here is indistinguishable from never calling the setter, since build wraps it
            // with Optional.ofNullable.
            this.signalType = signalType;
            return this;
        }

        /**
         * Sets the speed of the device. Negative values are dropped on build.
         */
        public Builder setSpeed(double speed) {
            this.speed = speed;
            return this;
        }

        /**
         * Sets the time of the location update. Must be nonnull.
         */
        public Builder setTimestamp(DateTime timestamp) {
            // Only the instant matters for equals, which compares timestamps by milliseconds.
            this.timestamp = timestamp;
            return this;
        }
    }
}
