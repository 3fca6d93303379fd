/*
 * Immutable pair of a DeviceToken and a timestamp in epoch milliseconds, built through a Builder
 * that takes the time as a Joda DateTime and keeps only its millis. Both parts must be set before
 * build. Equality needs both parts equal, while the hash uses the token alone.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

import org.joda.time.DateTime;

public final class TimedLeId {

    //
    //  Fields
    //

    private final DeviceToken leId;
    /**
     * Epoch milliseconds taken from DateTime.getMillis; build ensures it is never null.
     */
    private final Long timestamp;

    private TimedLeId(final DeviceToken leId, final Long timestamp) {
        this.leId = leId;
        this.timestamp = timestamp;
    }

    //
    //  Static Methods
    //

    public static Builder builder() {
        return new Builder();
    }

    //
    //  Methods
    //

    public DeviceToken getLeId() {
        return leId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimedLeId)) {
            return false;
        }
        final TimedLeId other = (TimedLeId) o;
        return io.foxtrot.deps.google.guava.base.Objects.equal(leId, other.leId) && io.foxtrot.deps.google.guava.base.Objects.equal(timestamp, other.timestamp);
    }

    @Override
    public int hashCode() {
        // Uses only leId, which stays consistent with equals because equal objects share leId;
        // entries for the same token at different times share a hash but remain unequal.
        return Arrays.hashCode(new Object[]{leId});
    }

    //
    //  Inner Classes
    //

    public static class Builder {

        private DeviceToken leId;
        private Long timestamp;

        private Builder() {
        }

        public TimedLeId build() {
            Preconditions.checkNotNull(leId, "leId cannot be null");
            Preconditions.checkNotNull(timestamp, "timestamp cannot be null");
            return new TimedLeId(leId, timestamp);
        }

        public Builder setLeId(final DeviceToken deviceToken) {
            this.leId = deviceToken;
            return this;
        }

        public Builder setTimestamp(final DateTime dateTime) {
            // Converts at once, so a null dateTime throws NullPointerException here rather than in
            // build, and the time zone of dateTime does not change the stored millis.
            this.timestamp = dateTime.getMillis();
            return this;
        }

    }

}
