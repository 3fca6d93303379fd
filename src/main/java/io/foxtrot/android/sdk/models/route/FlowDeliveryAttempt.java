/*
 * Database model for one attempt at a delivery, storing values as plain columns: status as its
 * string, timestamp as a Date, location as nullable latitude and longitude, an optional delivery
 * code as code plus message, and the owning delivery's id. New instances come from Builder, whose
 * build requires every field to be set (absent values as empty Optionals) and passes them to the
 * private constructor, which unwraps them into nullable columns. Getters rebuild the richer types
 * from those columns. builder() pre-fills a fresh unique id and valid as true; builder(base,
 * timestamp, location) also copies status, notes, code and quantity from another attempt, but fox
 * id and route version must still be set before build.
 */
package io.foxtrot.android.sdk.models.route;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.android.sdk.models.UniqueIdHolder;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.AbstractDeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.version.OptimizedRouteVersion;
import io.foxtrot.common.core.models.route.version.RouteVersionFactory;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;
import java.util.Date;

import org.joda.time.DateTime;

public class FlowDeliveryAttempt extends BaseModel implements DeliveryAttempt2 {
    Long foxId;
    String id;
    /**
     * Holds DeliveryStatus.getStatus(); getStatus parses it back and throws from get() if the
     * stored string is not recognized.
     */
    String statusValue;
    Date timestamp;
    Boolean isValid;
    Integer routeVersion;
    /**
     * Set together from one Location or both left null; getLocation treats either null as no
     * location.
     */
    Double latitude;
    Double longitude;
    String notes;
    /**
     * Id of the owning FlowDelivery, written by setDeliveryId and matched by
     * FlowDelivery.getAttempts when loading.
     */
    String delivery;

    /**
     * A null code means the attempt has no delivery code; getDeliveryCode rebuilds the value
     * object from these two columns.
     */
    String deliveryCode;
    String deliveryCodeMessage;
    Double quantity;
    /**
     * Optional on the builder and defaulting to empty, so this column is often null.
     */
    Integer visibleRouteVersion;

    /**
     * Left public for the database layer to instantiate loaded rows; new attempts go through the
     * builders.
     */
    @Deprecated
    public FlowDeliveryAttempt() {
    }

    public static Builder builder() {
        return new Builder()
                .setAttemptId(UniqueIdHolder.getUniqueId())
                .setValid(true);
    }

    /**
     * Reuses status, notes, delivery code and quantity from the base attempt with a new timestamp
     * and location, under a fresh id marked valid.
     */
    public static <T extends AbstractDeliveryAttempt> Builder builder(
            T baseAttempt, DateTime timestamp, Optional<Location> location
    ) {
        return builder()
                .setStatus(baseAttempt.getStatus())
                .setTimestamp(timestamp)
                .setNotes(Optional.ofNullable(baseAttempt.getNotes()))
                .setLocation(location)
                .setDeliveryCode(Optional.ofNullable(baseAttempt.getDeliveryCode()))
                .setQuantity(Optional.ofNullable(baseAttempt.getQuantity()));
    }

    /**
     * Callers reach this only through Builder.build, which has already rejected null arguments, so
     * status and timestamp can be dereferenced directly.
     */
    private FlowDeliveryAttempt(
            String id,
            Optional<Long> foxId,
            DeliveryStatus status,
            DateTime timestamp,
            Optional<Location> location,
            Optional<String> notes,
            boolean isValid,
            Integer routeVersion,
            Optional<DeliveryCode> deliveryCode,
            Optional<Integer> visibleRouteVersion,
            Optional<Double> quantity
    ) {
        this.id = id;
        this.foxId = foxId.orElse(null);
        this.statusValue = status.getStatus();
        this.timestamp = timestamp.toDate();

        if (location.isPresent()) {
            this.latitude = location.get().getLatitude();
            this.longitude = location.get().getLongitude();
        }
        this.notes = notes.orElse(null);
        this.isValid = isValid;
        this.routeVersion = routeVersion;
        this.visibleRouteVersion = visibleRouteVersion.orElse(null);

        // When the code is absent the consumer never runs and both code columns stay null.
        deliveryCode.ifPresent(new DeliveryAttemptCodeConsumer(this));
        this.quantity = quantity.orElse(null);
    }

    @Override
    public Long getFoxId() {
        return foxId;
    }

    public FlowDeliveryAttempt setFoxId(Optional<Long> foxId) {
        this.foxId = foxId.orElse(null);
        return this;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public DeliveryStatus getStatus() {
        return DeliveryStatus.fromString(statusValue).get();
    }

    /**
     * Converts the stored Date back through ClockUtils, the inverse of the toDate call in the
     * constructor.
     */
    @Override
    public DateTime getTimestamp() {
        return ClockUtils.fromDate(timestamp);
    }

    @Override
    public Boolean isValid() {
        return isValid;
    }

    @Override
    public Integer routeVersion() {
        return routeVersion;
    }

    public FlowDeliveryAttempt setRouteVersion(Integer routeVersion) {
        this.routeVersion = routeVersion;
        return this;
    }

    public FlowDeliveryAttempt setValid(boolean isValid) {
        this.isValid = isValid;
        return this;
    }

    /**
     * A stored code with a null message comes back with message "", so a code built with a null
     * message does not round-trip unchanged.
     */
    @Override
    public DeliveryCode getDeliveryCode() {
        if (deliveryCode == null) {
            return null;
        } else {
            return DeliveryCode.builder()
                    .setCode(deliveryCode)
                    .setMessage(deliveryCodeMessage == null ? "" : deliveryCodeMessage)
                    .build();
        }
    }

    @Override
    public Optional<Location> getLocation() {
        if (latitude == null || longitude == null) {
            return Optional.empty();
        }

        return Optional.of(Location.create(latitude, longitude));
    }

    @Override
    public String getNotes() {
        return notes;
    }

    @Override
    public Double getQuantity() {
        return quantity;
    }

    public String getDeliveryId() {
        return delivery;
    }

    public void setDeliveryId(String deliveryId) {
        this.delivery = deliveryId;
    }

    /**
     * Keeps the same attempt id, since setAttemptId overrides the fresh id from builder(). The
     * owning delivery id is not carried, and the visible route version falls back to the builder's
     * empty default.
     */
    public FlowDeliveryAttempt copy() {
        return FlowDeliveryAttempt.builder()
                .setAttemptId(getId())
                .setFoxId(Optional.ofNullable(getFoxId()))
                .setStatus(getStatus())
                .setTimestamp(getTimestamp())
                .setLocation(getLocation())
                .setNotes(Optional.ofNullable(getNotes()))
                .setValid(isValid)
                .setRouteVersion(routeVersion)
                .setDeliveryCode(Optional.ofNullable(getDeliveryCode()))
                .setQuantity(Optional.ofNullable(getQuantity()))
                .build();
    }

    /**
     * Compares stored columns except route version, visible route version and owning delivery id.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FlowDeliveryAttempt)) {
            return false;
        }

        FlowDeliveryAttempt other = (FlowDeliveryAttempt) obj;
        return io.foxtrot.deps.google.guava.base.Objects.equal(foxId, other.foxId)
                && io.foxtrot.deps.google.guava.base.Objects.equal(id, other.id)
                && io.foxtrot.deps.google.guava.base.Objects.equal(statusValue, other.statusValue)
                && io.foxtrot.deps.google.guava.base.Objects.equal(timestamp, other.timestamp)
                && io.foxtrot.deps.google.guava.base.Objects.equal(isValid, other.isValid)
                && io.foxtrot.deps.google.guava.base.Objects.equal(latitude, other.latitude)
                && io.foxtrot.deps.google.guava.base.Objects.equal(longitude, other.longitude)
                && io.foxtrot.deps.google.guava.base.Objects.equal(notes, other.notes)
                && io.foxtrot.deps.google.guava.base.Objects.equal(deliveryCode, other.deliveryCode)
                && io.foxtrot.deps.google.guava.base.Objects.equal(deliveryCodeMessage, other.deliveryCodeMessage)
                && io.foxtrot.deps.google.guava.base.Objects.equal(quantity, other.quantity);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
                foxId, id, statusValue, timestamp, isValid, routeVersion, latitude, longitude, notes,
                deliveryCode, deliveryCodeMessage, quantity
        });
    }

    /**
     * Accumulates values for build; only visibleRouteVersion and quantity have defaults (empty),
     * every other field must be set explicitly or build throws.
     */
    public static class Builder {
        private String attemptId;
        private Optional<Long> foxId;
        private DeliveryStatus status;
        private DateTime timestamp;
        private Optional<Location> location;
        private Optional<String> notes;
        private Boolean valid;
        private Integer routeVersion;
        private Optional<DeliveryCode> deliveryCode;
        private Optional<Integer> visibleRouteVersion = Optional.empty();
        private Optional<Double> quantity = Optional.empty();

        Builder() {
        }

        /**
         * Each check throws NullPointerException with its message, in this order. Example:
         * builder(base, ts, loc).build() without setFoxId fails at the fox id check, before route
         * version is examined.
         */
        public FlowDeliveryAttempt build() {

            Preconditions.checkNotNull(attemptId, "id cannot be null");
            Preconditions.checkNotNull(foxId, "foxId cannot be null");
            Preconditions.checkNotNull(status, "status cannot be null");
            Preconditions.checkNotNull(timestamp, "timestamp cannot be null");
            Preconditions.checkNotNull(location, "location cannot be null");
            Preconditions.checkNotNull(notes, "notes cannot be null");
            Preconditions.checkNotNull(valid, "isValid cannot be null");
            Preconditions.checkNotNull(routeVersion, "routeVersion cannot be null");
            Preconditions.checkNotNull(deliveryCode, "deliveryCode cannot be null");
            Preconditions.checkNotNull(visibleRouteVersion, "visibleRouteVersion cannot be null");
            Preconditions.checkNotNull(quantity, "quantity cannot be null");

            return new FlowDeliveryAttempt(
                    attemptId, foxId, status, timestamp, location, notes, valid, routeVersion,
                    deliveryCode, visibleRouteVersion, quantity
            );
        }

        /**
         * Pass Optional.empty() rather than null for no code; a null Optional fails the check in
         * build.
         */
        public Builder setDeliveryCode(Optional<DeliveryCode> deliveryCode) {
            this.deliveryCode = deliveryCode;
            return this;
        }

        public Builder setFoxId(Optional<Long> foxId) {
            this.foxId = foxId;
            return this;
        }

        public Builder setAttemptId(String id) {
            this.attemptId = id;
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

        public Builder setStatus(DeliveryStatus status) {
            this.status = status;
            return this;
        }

        public Builder setTimestamp(DateTime timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setValid(Boolean valid) {
            this.valid = valid;
            return this;
        }

        public Builder setVisibleRouteVersion(Optional<Integer> visibleRouteVersion) {
            this.visibleRouteVersion = visibleRouteVersion;
            return this;
        }
    }

    /**
     * Exposes the raw stored number, where getVisibleRouteVersion converts it through
     * RouteVersionFactory.
     */
    @NonNull
    public Optional<Integer> getVisibleRouteVersionInt() {
        return Optional.ofNullable(visibleRouteVersion);
    }

    /**
     * Returns null, not an empty Optional, when no visible route version is stored.
     */
    @Override
    public OptimizedRouteVersion getVisibleRouteVersion() {
        return Optional.ofNullable(visibleRouteVersion)
                .map(RouteVersionFactory::create)
                .orElse(null);
    }
}
