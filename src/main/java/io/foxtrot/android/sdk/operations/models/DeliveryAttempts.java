/*
 * Immutable value that pairs a queue group with scheduled delivery attempts keyed by device token;
 * it is built only through its Builder because the constructor is package-private. The builder
 * rejects a missing group or multimap, and the constructor keeps an immutable multimap, so it
 * cannot be changed through the getter. Equality and hash code use both fields.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;
import io.foxtrot.deps.google.guava.collect.Multimap;

import java.util.Arrays;

import static io.foxtrot.deps.google.guava.base.Objects.equal;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkNotNull;

public final class DeliveryAttempts {
  private final String queueGroup;
  private final Multimap<DeviceToken, ScheduledDeliveryAttempt> attemptsByDeliveryId;

  DeliveryAttempts(final String queueGroup, final Multimap<DeviceToken, ScheduledDeliveryAttempt> attemptsByDeliveryId) {
    this.queueGroup = queueGroup;
    // copyOf throws on a null key or value, so every token and attempt must be non-null.
    this.attemptsByDeliveryId = ImmutableMultimap.copyOf(attemptsByDeliveryId);
  }

  public static Builder builder() {
    return new Builder();
  }

  public Multimap<DeviceToken, ScheduledDeliveryAttempt> getAttemptsByDeliveryId() {
    return attemptsByDeliveryId;
  }

  public String getQueueGroup() {
    return queueGroup;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof DeliveryAttempts)) {
      return false;
    }

    DeliveryAttempts other = (DeliveryAttempts) obj;

    // True only when the queue group and the multimap both match; the double negation is the same
    // as an AND of the two equal calls.
    return !(!equal(this.queueGroup, other.queueGroup) || !equal(this.attemptsByDeliveryId, other.attemptsByDeliveryId));
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal instances get equal hash codes.
    return Arrays.hashCode(new Object[] { this.queueGroup, this.attemptsByDeliveryId });
  }

  public static class Builder {
    private String queueGroup;
    private Multimap<DeviceToken, ScheduledDeliveryAttempt> attemptsByDeliveryId;

    Builder() {
    }

    public DeliveryAttempts build() {
      checkNotNull(this.attemptsByDeliveryId, "attemptsByDeliveryId cannot be null");
      checkNotNull(this.queueGroup, "queueGroup cannot be null");
      return new DeliveryAttempts(this.queueGroup, this.attemptsByDeliveryId);
    }

    /**
     * Stores the reference only; the immutable multimap is made at build time, so changes made to
     * this multimap before build are still seen.
     */
    public Builder setAttemptsByDeliveryId(final Multimap<DeviceToken, ScheduledDeliveryAttempt> attemptsByDeliveryId) {
      this.attemptsByDeliveryId = attemptsByDeliveryId;
      return this;
    }

    public Builder setQueueGroup(final String queueGroup) {
      this.queueGroup = queueGroup;
      return this;
    }
  }
}
