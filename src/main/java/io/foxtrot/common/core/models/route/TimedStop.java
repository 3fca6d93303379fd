/*
 * Holds an immutable stop token, sequence number, label and time, created through the static
 * factory of. No argument is checked, so any reference field may be null.
 */
package io.foxtrot.common.core.models.route;

import static io.foxtrot.deps.google.guava.base.Objects.equal;

import io.foxtrot.common.core.models.DeviceToken;

import java.util.Arrays;

import org.joda.time.DateTime;

/**
 * A specified stop happening at a specified timestamp.
 */
public final class TimedStop {
    private final DeviceToken stop;
    private final int sequence;
    private final String label;
    private final DateTime time;

    private TimedStop(DeviceToken stop, int sequence, String label, DateTime time) {
        this.stop = stop;
        this.sequence = sequence;
        this.label = label;
        this.time = time;
    }

    /**
     * Accepts nulls for stop, label and time; equals and hashCode handle them through null-aware
     * comparison and hashing.
     */
    public static TimedStop of(DeviceToken stop, int sequence, String label, DateTime time) {
        return new TimedStop(stop, sequence, label, time);
    }

    public String getLabel() {
        return label;
    }

    public DeviceToken getStop() {
        return stop;
    }

    public DateTime getTime() {
        return time;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimedStop)) return false;
        TimedStop other = (TimedStop) o;
        return
            equal(stop, other.stop) &&
                equal(Integer.valueOf(sequence), Integer.valueOf(other.sequence)) &&
                equal(label, other.label) &&
                equal(time, other.time);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, with sequence boxed.
        return Arrays.hashCode(new Object[] {stop, Integer.valueOf(sequence), label, time});
    }
}
