/*
 * Immutable interval with a Joda-Time start and end, created only through a Builder whose checks
 * run inside Analytics.trackCall. build() requires both ends and a start strictly earlier than the
 * end. The delivery builders' setTimeWindow methods rely on these checks when they convert a
 * window.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import app.shared.util.AppBootstrap;
import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

import org.joda.time.DateTime;

@Keep
public final class OperatingHours {
    private final DateTime start;
    private final DateTime end;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OperatingHours)) return false;
        final OperatingHours that = (OperatingHours) o;
        return AppBootstrap.equal(this.start, that.start) &&
                AppBootstrap.equal(this.end, that.end);
    }

    public DateTime getEnd() {
        return this.end;
    }

    public DateTime getStart() {
        return this.start;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.start, this.end});
    }

    @Override
    public String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("start", this.start);
        helper.add("end", this.end);
        return helper.toString();
    }

    /**
     * Private, so every instance has passed build()'s checks.
     */
    private OperatingHours(final DateTime start, final DateTime end) {
        this.start = start;
        this.end = end;
    }

    @Keep
    public static final class Builder {
        /**
         * Both ends start null. build() throws NullPointerException for whichever one was not set,
         * checking start first.
         */
        private DateTime start;
        private DateTime end;

        @Keep
        public OperatingHours build() {
            return Analytics.trackCall("OperatingHours.build()", () -> {
                Preconditions.checkNotNull(this.start, "start cannot be null");

                Preconditions.checkNotNull(this.end, "end cannot be null");

                // Compares epoch milliseconds, so time zones do not matter. 09:00 to 09:00 fails
                // because equal instants are not strictly less, while 09:00 to 09:00:00.001
                // passes.
                Preconditions.checkArgument(this.start.getMillis() < this.end.getMillis(),
                        "end time cannot be before start time");

                return new OperatingHours(this.start, this.end);
            });
        }

        public Builder setEnd(DateTime end) {
            this.end = end;
            return this;
        }

        public Builder setStart(DateTime start) {
            this.start = start;
            return this;
        }

        private Builder() {}
    }
}
