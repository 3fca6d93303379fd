/*
 * Immutable key wrapping one DeviceToken, built through a Builder that requires it. Equality and
 * hash both depend only on that token, so two keys built from equal tokens are interchangeable in
 * maps and sets.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

public final class QueueGroupKey {

    //
    //  Fields
    //

    private final DeviceToken leId;

    private QueueGroupKey(final DeviceToken leId) {
        this.leId = leId;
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

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QueueGroupKey)) {
            return false;
        }
        final QueueGroupKey other = (QueueGroupKey) o;
        // Compares the tokens with their own equals; the class carries no other state.
        return io.foxtrot.deps.google.guava.base.Objects.equal(leId, other.leId);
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

        private Builder() {
        }

        //
        //  Method
        //

        public QueueGroupKey build() {
            // Throws NullPointerException with the message shown when setLeId was never called or
            // was given null.
            Preconditions.checkNotNull(leId, "queueGroup cannot be null");
            return new QueueGroupKey(leId);
        }

        public Builder setLeId(final DeviceToken leId) {
            this.leId = leId;
            return this;
        }

    }

}
