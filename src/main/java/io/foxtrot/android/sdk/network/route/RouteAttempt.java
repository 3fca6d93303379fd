/*
 * Immutable record of one delivery attempt, exposed through the DeliveryAttempt2 interface.
 * Optional fields are stored as Optional and unwrapped to null by the getters that return plain
 * types, except location, which is returned as an Optional. Instances come only from the Builder,
 * whose buildChecked enforces the required fields and can waive the foxId check. toBuilder copies
 * every field back into a Builder so modified copies can be made.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;
import io.foxtrot.common.core.models.route.version.RouteVersionFactory;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.base.Objects;

import java.util.Arrays;

import org.joda.time.DateTime;

public class RouteAttempt implements DeliveryAttempt2 {
    /**
     * May be null only when the attempt was built with buildChecked(true).
     */
    private final Long foxId;
    private final String attemptId;
    private final DeliveryStatus status;
    private final DateTime timestamp;
    private final Optional<Location> location;
    private final Boolean valid;
    private final Integer routeVersionNumber;
    private final Optional<String> notes;
    private final Optional<DeliveryCode> deliveryCode;
    /**
     * Never a null reference after construction, because a null passed in becomes
     * Optional.empty().
     */
    private final Optional<Integer> visibleRouteVersionNumber;
    private final Optional<Double> quantity;

    private RouteAttempt(Long foxId, String attemptId, DeliveryStatus status,
                         DateTime timestamp, Optional<Location> location, Boolean valid,
                         Integer routeVersionNumber, Optional<String> notes,
                         Optional<DeliveryCode> deliveryCode, Optional<Integer> visibleRouteVersionNumber,
                         Optional<Double> quantity) {
        this.foxId = foxId;
        this.attemptId = attemptId;
        this.status = status;
        this.timestamp = timestamp;
        this.location = location;
        this.valid = valid;
        this.routeVersionNumber = routeVersionNumber;
        this.notes = notes;
        this.deliveryCode = deliveryCode;
        // Optional.ofNullable wraps the incoming Optional, so a null argument falls back to empty
        // while a present or empty one is kept as is.
        this.visibleRouteVersionNumber = Optional.ofNullable(visibleRouteVersionNumber).orElse(Optional.empty());
        this.quantity = quantity;
    }

    /**
     * Copies all eleven fields, so toBuilder().build() recreates an equal attempt. If foxId is
     * null, build() throws and buildChecked(true) is needed instead.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.setFoxId(foxId);
        builder.setId(attemptId);
        builder.setStatus(status);
        builder.setTimestamp(timestamp);
        builder.setValid(valid);
        builder.setRouteVersion(routeVersionNumber);
        builder.setNotes(notes);
        builder.setLocation(location);
        builder.setDeliveryCode(deliveryCode);
        builder.setVisibleRouteVersionNumber(visibleRouteVersionNumber);
        builder.setQuantity(quantity);
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouteAttempt)) {
            return false;
        }
        RouteAttempt that = (RouteAttempt) o;
        // visibleRouteVersionNumber is left out, so two attempts that differ only in visible route
        // version are equal.
        return Objects.equal(foxId, that.foxId) &&
                Objects.equal(attemptId, that.attemptId) &&
                status == that.status &&
                Objects.equal(timestamp, that.timestamp) &&
                Objects.equal(valid, that.valid) &&
                Objects.equal(routeVersionNumber, that.routeVersionNumber) &&
                Objects.equal(location, that.location) &&
                Objects.equal(notes, that.notes) &&
                Objects.equal(deliveryCode, that.deliveryCode) &&
                Objects.equal(quantity, that.quantity);
    }

    @Override
    public DeliveryCode getDeliveryCode() {
        // Unwraps to null when no code was set.
        return deliveryCode.orElse(null);
    }

    @Override
    public Long getFoxId() {
        return foxId;
    }

    @Override
    public String getId() {
        return attemptId;
    }

    @Override
    public Optional<Location> getLocation() {
        return location;
    }

    @Override
    public String getNotes() {
        return notes.orElse(null);
    }

    @Override
    public Double getQuantity() {
        // Null when the Optional is empty; buildChecked rejects only a null Optional, not an empty
        // one.
        return quantity.orElse(null);
    }

    @Override
    public DeliveryStatus getStatus() {
        return status;
    }

    @Override
    public DateTime getTimestamp() {
        return timestamp;
    }

    @Override
    public OptimizedRouteVersion getVisibleRouteVersion() {
        // An empty Optional yields null. A present number, say 3, is passed to
        // RouteVersionFactory.create and that result is returned.
        return visibleRouteVersionNumber
                .map(RouteVersionFactory::create)
                .orElse(null);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, keeping hashCode consistent with
        // equals.
        return Arrays.hashCode(new Object[]{foxId, attemptId, status, timestamp,
                valid, routeVersionNumber, location, notes, deliveryCode, quantity});
    }

    @Override
    public Boolean isValid() {
        return valid;
    }

    @Override
    public Integer routeVersion() {
        return routeVersionNumber;
    }

    /**
     * Required fields start null and must be set. The five Optional fields default to empty, so
     * omitting them yields absent values rather than failures.
     */
    public static class Builder {
        private Long foxId;
        private String id;
        private DeliveryStatus status;
        private DateTime timestamp;
        private Boolean valid;
        private Integer routeVersion;
        private Optional<String> notes = Optional.empty();
        private Optional<Location> location = Optional.empty();
        private Optional<DeliveryCode> deliveryCode = Optional.empty();
        private Optional<Integer> visibleRouteVersionNumber = Optional.empty();
        private Optional<Double> quantity = Optional.empty();

        /**
         * Same as buildChecked(false): foxId is required.
         */
        public RouteAttempt build() {
            return buildChecked(false);
        }

        /**
         * Checks run in a fixed order, so the exception names the first missing field. For
         * example, with foxId and timestamp both unset, build() reports foxId, while
         * buildChecked(true) skips that check and reports timestamp.
         */
        public RouteAttempt buildChecked(boolean allowNullFoxId) {
            if (!allowNullFoxId) {
                Preconditions.checkNotNull(foxId, "foxId cannot be null");
            }
            Preconditions.checkNotNull(id, "clientId cannot be null");
            Preconditions.checkNotNull(status, "status cannot be null");
            Preconditions.checkNotNull(timestamp, "timestamp cannot be null");
            Preconditions.checkNotNull(valid, "isValid cannot be null");
            Preconditions.checkNotNull(routeVersion, "routeVersion cannot be null");
            // Only catches setQuantity(null), since the default is an empty Optional.
            Preconditions.checkNotNull(quantity, "quantity cannot be null");

            return new RouteAttempt(foxId, id, status, timestamp, location, valid, routeVersion,
                    notes, deliveryCode, visibleRouteVersionNumber, quantity);
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setDeliveryCode(Optional<DeliveryCode> code) {
            deliveryCode = code;
            return this;
        }

        public Builder setStatus(DeliveryStatus status) {
            this.status = status;
            return this;
        }

        public Builder setFoxId(Long id) {
            foxId = id;
            return this;
        }

        public Builder setValid(Boolean valid) {
            this.valid = valid;
            return this;
        }

        public Builder setLocation(Optional<Location> location) {
            this.location = location;
            return this;
        }

        public Builder setNotes(Optional<String> notes) {
            this.notes = notes;
            return this;
        }

        public Builder setQuantity(Optional<Double> quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder setRouteVersion(Integer routeVersion) {
            this.routeVersion = routeVersion;
            return this;
        }

        public Builder setTimestamp(DateTime timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Accepts null; the constructor turns it into an empty Optional.
         */
        public Builder setVisibleRouteVersionNumber(Optional<Integer> versionNumber) {
            visibleRouteVersionNumber = versionNumber;
            return this;
        }
    }
}
