/*
 * Immutable value key pairing a queue group string with a set of device tokens, made only through
 * its Builder, which refuses a null group or a null set. Two keys are equal when both the group
 * and the token sets are equal, and set equality ignores iteration order. hashCode combines the
 * same two values, so instances can serve as keys in hash-based maps and sets.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Set;

public final class DeliveryQueueKey {

    //
    //  Fields
    //

    private final String queueGroup;
    private final Set<DeviceToken> deliveryIds;

    private DeliveryQueueKey(final String queueGroup, final Set<DeviceToken> deliveryIds) {
        this.queueGroup = queueGroup;
        // Copies into an ImmutableSet, so later changes to the caller's set cannot alter this key
        // or its hash; ImmutableSet.copyOf throws NullPointerException if the set holds a null
        // element.
        this.deliveryIds = ImmutableSet.copyOf(deliveryIds);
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

    public Set<DeviceToken> getDeliveryIds() {
        return deliveryIds;
    }

    public String getQueueGroup() {
        return queueGroup;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeliveryQueueKey)) {
            return false;
        }
        final DeliveryQueueKey other = (DeliveryQueueKey) o;
        return io.foxtrot.deps.google.guava.base.Objects.equal(queueGroup, other.queueGroup) && io.foxtrot.deps.google.guava.base.Objects.equal(deliveryIds, other.deliveryIds);
    }

    @Override
    public int hashCode() {
        // Hashes the group and the set together; equal sets hash equally whatever their order,
        // which keeps this consistent with equals.
        return Arrays.hashCode(new Object[]{queueGroup, deliveryIds});
    }

    //
    //  Inner Class
    //

    public static class Builder {

        private String queueGroup;
        private Set<DeviceToken> deliveryIds;

        private Builder() {
        }

        //
        //  Method
        //

        public DeliveryQueueKey build() {
            // Both fields must be set before build; otherwise the check throws
            // NullPointerException with the given message and no key is created.
            Preconditions.checkNotNull(deliveryIds, "deliveryIds cannot be null");
            Preconditions.checkNotNull(queueGroup, "queueGroup cannot be null");
            return new DeliveryQueueKey(queueGroup, deliveryIds);
        }

        public Builder setDeliveryIds(final Set<DeviceToken> deviceTokens) {
            this.deliveryIds = deviceTokens;
            return this;
        }

        public Builder setQueueGroup(final String queueGroup) {
            this.queueGroup = queueGroup;
            return this;
        }

    }

}
