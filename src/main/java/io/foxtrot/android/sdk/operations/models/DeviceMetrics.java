/*
 * Value wrapper for a collection of device metric readings, built through a Builder that removes
 * duplicates by copying them into an immutable set. Equality and hash code depend only on that
 * collection.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import static io.foxtrot.deps.google.guava.base.Objects.equal;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkNotNull;

public final class DeviceMetrics {
  private final Collection<DeviceMetricData> deviceMetrics;

  DeviceMetrics(final Collection<DeviceMetricData> deviceMetrics) {
    // Stored as given; when the Builder creates the instance, it is already an ImmutableSet.
    this.deviceMetrics = deviceMetrics;
  }

  public static Builder builder() {
    return new Builder();
  }

  public Collection<DeviceMetricData> getDeviceMetrics() {
    return deviceMetrics;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof DeviceMetrics)) {
      return false;
    }

    DeviceMetrics other = (DeviceMetrics) obj;

    // For instances made by the builder this is set equality, so the input order does not matter.
    return equal(this.deviceMetrics, other.deviceMetrics);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { deviceMetrics });
  }

  public static class Builder {
    private Set<DeviceMetricData> deviceMetrics;

    Builder() {
    }

    /**
     * Throws NullPointerException if setDeviceMetrics was never called.
     */
    public DeviceMetrics build() {
      checkNotNull(this.deviceMetrics, "deviceMetrics cannot be null");
      return new DeviceMetrics(this.deviceMetrics);
    }

    public Builder setDeviceMetrics(final Collection<DeviceMetricData> deviceMetrics) {
      // ImmutableSet.copyOf drops duplicates, keeps first-seen order and throws on a null argument
      // or a null element.
      this.deviceMetrics = ImmutableSet.copyOf(deviceMetrics);
      return this;
    }
  }
}
