package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Arrays;

import org.joda.time.DateTime;

public final class TimedLeId {

    //
    //  Fields
    //

    private final DeviceToken leId;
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
        return b.b.a.k.equal(leId, other.leId) && b.b.a.k.equal(timestamp, other.timestamp);
    }

    @Override
    public int hashCode() {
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
            MoreObjects.checkNotNull(leId, "leId cannot be null");
            MoreObjects.checkNotNull(timestamp, "timestamp cannot be null");
            return new TimedLeId(leId, timestamp);
        }

        public Builder setLeId(final DeviceToken deviceToken) {
            this.leId = deviceToken;
            return this;
        }

        public Builder setTimestamp(final DateTime dateTime) {
            this.timestamp = dateTime.getMillis();
            return this;
        }

    }

}
