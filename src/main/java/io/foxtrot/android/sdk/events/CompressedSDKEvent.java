/*
 * Holds an immutable SDK event record (type, details, timestamp, version and sequence) that can
 * only be created through the nested Builder, because the constructor is private. The Builder
 * keeps each value in a nullable boxed field, and build() checks that all five were set before it
 * creates the instance. equals compares against any CompressedSDKEventBase through its getters, so
 * it can match another subclass that carries the same five values. hashCode mixes the same five
 * fields.
 */
package io.foxtrot.android.sdk.events;

import java.util.Objects;

/**
 * An implementation for a {@link CompressedSDKEventBase}
 */
final class CompressedSDKEvent extends CompressedSDKEventBase {

    private final String type;
    private final String details;
    private final long timestamp;
    private final int version;
    private final long sequence;

    private CompressedSDKEvent(String type, String details, long timestamp, int version, long sequence) {
        this.type = type;
        this.details = details;
        this.timestamp = timestamp;
        this.version = version;
        this.sequence = sequence;
    }

    @Override
    public String getDetails() {
        return details;
    }

    @Override
    public long getSequence() {
        return sequence;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any CompressedSDKEventBase is accepted, not just this class. type and details are never
        // null here because the Builder rejects null and build() checks every field, so calling
        // equals on them cannot throw.
        if (o instanceof CompressedSDKEventBase) {
            CompressedSDKEventBase that = (CompressedSDKEventBase) o;
            return type.equals(that.getType())
                    && details.equals(that.getDetails())
                    && timestamp == that.getTimestamp()
                    && version == that.getVersion()
                    && sequence == that.getSequence();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in the same way: XOR it into the running value, then multiply by
        // 1000003. Because of this, the order of the fields changes the result.
        int h = ((type.hashCode() ^ 1000003) * 1000003 ^ details.hashCode()) * 1000003;
        // A long is reduced to an int by XORing its high and low halves. For a timestamp of
        // 4294967297 the high word is 1 and the low word is 1, so the result is 0.
        h = ((h ^ (int) (timestamp ^ timestamp >>> 32)) * 1000003 ^ version) * 1000003;
        return h ^ (int) (sequence ^ sequence >>> 32);
    }

    @Override
    public String toString() {
        return new StringBuilder("CompressedSDKEvent{type=").append(type).append(", details=").append(details)
                .append(", timestamp=").append(timestamp).append(", version=").append(version)
                .append(", sequence=").append(sequence).append("}").toString();
    }

    /**
     * Boxed fields let null mean "not yet set", even for the primitive properties.
     */
    static final class Builder extends CompressedSDKEventBase.BaseBuilder {
        private String type;
        private String details;
        private Long timestamp;
        private Integer version;
        private Long sequence;

        CompressedSDKEventBase build() {
            // Collects the name of each unset property, each preceded by a space. With only type
            // and sequence set, the exception reads "Missing required properties: details
            // timestamp version".
            String missing;
            if (type == null) {
                missing = " type";
            } else {
                missing = "";
            }
            if (details == null) {
                missing = missing + " details";
            }
            if (timestamp == null) {
                missing = missing + " timestamp";
            }
            if (version == null) {
                missing = missing + " version";
            }
            if (sequence == null) {
                missing = missing + " sequence";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Unboxing the fields is reached only after every one of them has been checked
            // non-null.
            return new CompressedSDKEvent(type, details, timestamp, version, sequence);
        }

        /**
         * The String setters fail at once on null, so build() sees null only for a property that
         * was never set.
         */
        CompressedSDKEventBase.BaseBuilder setDetails(String details) {
            Objects.requireNonNull(details, "Null details");
            this.details = details;
            return this;
        }

        CompressedSDKEventBase.BaseBuilder setSequence(long sequence) {
            this.sequence = sequence;
            return this;
        }

        CompressedSDKEventBase.BaseBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        CompressedSDKEventBase.BaseBuilder setType(String type) {
            Objects.requireNonNull(type, "Null type");
            this.type = type;
            return this;
        }

        CompressedSDKEventBase.BaseBuilder setVersion(int version) {
            this.version = version;
            return this;
        }
    }

}
