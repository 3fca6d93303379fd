/*
 * Immutable wrapper around a single DeviceInfo, built only through its Builder, which rejects a
 * missing value. Equality and hash both rest on the wrapped DeviceInfo alone, so two operations
 * are interchangeable exactly when their DeviceInfo objects are equal.
 */
package io.foxtrot.android.sdk.operations.models;

import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

public final class DeviceInfoOperation {

    //
    //  Fields
    //

    private final DeviceInfo deviceInfo;

    private DeviceInfoOperation(final DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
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

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceInfoOperation)) {
            return false;
        }
        final DeviceInfoOperation other = (DeviceInfoOperation) o;
        return io.foxtrot.deps.google.guava.base.Objects.equal(deviceInfo, other.deviceInfo);
    }

    @Override
    public int hashCode() {
        // Single-element array hash, consistent with equals comparing only deviceInfo.
        return Arrays.hashCode(new Object[]{deviceInfo});
    }

    //
    //  Inner Class
    //

    public static class Builder {

        private DeviceInfo deviceInfo;

        private Builder() {
        }

        //
        //  Method
        //

        public DeviceInfoOperation build() {
            // Throws NullPointerException if setDeviceInfo was never called or was given null.
            Preconditions.checkNotNull(deviceInfo, "deviceInfo cannot be null");
            return new DeviceInfoOperation(deviceInfo);
        }

        public Builder setDeviceInfo(final DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

    }

}
