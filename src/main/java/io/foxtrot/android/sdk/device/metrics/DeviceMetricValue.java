/*
 * Holds one immutable device metric sample and exposes it through DeviceMetricData. Instances come
 * only from the nested Builder: builder() returns an empty one, the setters fill it, and build()
 * refuses any missing field. As a result, every getter of a built value returns non-null. equals,
 * hashCode and toString all cover the same six fields.
 */
package io.foxtrot.android.sdk.device.metrics;

import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Objects;

/** A single Device metric */
public class DeviceMetricValue implements DeviceMetricData {
    /**
     * All six are copied once from the builder, so later setter calls on that builder do not
     * change a built value.
     */
    private final String value;
    private final DeviceMetricType type;
    private final Long timestamp;
    private final Long sequence;
    private final Integer installationNonce;
    private final Boolean wasClockSynced;

    /**
     * Private, so build() and its null checks are the only way to create an instance.
     */
    private DeviceMetricValue(
            Builder builder) {
        this.type = builder.type;
        this.value = builder.value;
        this.timestamp = builder.timestamp;
        this.sequence = builder.sequence;
        this.installationNonce = builder.installationNonce;
        this.wasClockSynced = builder.wasClockSynced;
    }

    /** {@inheritDoc} */
    @Override
    public Integer getInstallationNonce() {
        return installationNonce;
    }

    /** {@inheritDoc} */
    @Override
    public Long getSequence() {
        return sequence;
    }

    /** {@inheritDoc} */
    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    /** {@inheritDoc} */
    @Override
    public DeviceMetricType getType() {
        return type;
    }

    /** {@inheritDoc} */
    @Override
    public String getValue() {
        return value;
    }

    /** {@inheritDoc} */
    @Override
    public Boolean wasClockSynced() { return wasClockSynced; }

    @Override
    public boolean equals(Object objectThat) {
        if (this == objectThat) {
            return true;
        }
        if (objectThat == null) {
            return false;
        }
        // An exact class test, so a subclass instance never equals a DeviceMetricValue, even with
        // the same fields.
        if (DeviceMetricValue.class != objectThat.getClass()) {
            return false;
        }
        DeviceMetricValue that = (DeviceMetricValue) objectThat;
        // type is compared by reference; the other fields go through Objects.equals, which treats
        // two nulls as equal.
        return this.type == that.type &&
            Objects.equals(this.value, that.value) &&
            Objects.equals(this.timestamp, that.timestamp) &&
            Objects.equals(this.sequence, that.sequence) &&
            Objects.equals(this.installationNonce, that.installationNonce) &&
            Objects.equals(this.wasClockSynced, that.wasClockSynced);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal values get equal hash codes.
        return Objects.hash(type, value, timestamp, sequence, installationNonce, wasClockSynced);
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper stringHelper = MoreObjects.toStringHelper(this).add("type", type);
        stringHelper = stringHelper.add("value", value);
        stringHelper = stringHelper.add("timestamp", timestamp);
        stringHelper = stringHelper.add("sequence", sequence);
        stringHelper = stringHelper.add("installationNonce", installationNonce);
        stringHelper = stringHelper.add("wasClockSynced", wasClockSynced);
        return stringHelper.toString();
    }

    /** Builds a {@link DeviceMetricValue}; every value is required. */
    public static final class Builder {
        private DeviceMetricType type;
        private String value;
        private Long timestamp;
        private Long sequence;
        private Integer installationNonce;
        private Boolean wasClockSynced;

        /**
         * Private constructor; callers start from DeviceMetricValue.builder().
         */
        private Builder() {}

        /**
         * The checks run in declaration order, so when several fields are unset the
         * NullPointerException message names the first one checked; for example, type is reported
         * before value.
         */
        public DeviceMetricValue build() {
            Preconditions.checkNotNull(type, "type cannot be null");
            Preconditions.checkNotNull(value, "value cannot be null");
            Preconditions.checkNotNull(timestamp, "timestamp cannot be null");
            Preconditions.checkNotNull(sequence, "sequence cannot be null");
            Preconditions.checkNotNull(installationNonce, "installationNonce cannot be null");
            Preconditions.checkNotNull(wasClockSynced, "wasClockSynced cannot be null");
            return new DeviceMetricValue(this);
        }

        /**
         * Setters overwrite with no checks; a null is accepted here and only rejected by build().
         */
        public Builder setInstallationNonce(Integer installationNonce) {
            this.installationNonce = installationNonce;
            return this;
        }

        public Builder setSequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setType(DeviceMetricType type) {
            this.type = type;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setWasClockSynced(Boolean wasClockSynced) {
            this.wasClockSynced = wasClockSynced;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }
}
