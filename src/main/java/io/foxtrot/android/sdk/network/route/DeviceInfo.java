/*
 * Extends the shared DeviceInfo model with three Android-specific strings: API level, device brand
 * and Google Play services version. Instances are built only through its Builder, which takes an
 * existing base DeviceInfo. The base's eight values are copied into the superclass when build
 * runs, after the base and all three strings are checked to be present. Equality and hashing cover
 * the inherited state plus the three strings.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.base.Objects;

import java.util.Arrays;

public final class DeviceInfo extends io.foxtrot.common.core.network.models.DeviceInfo {

    private final String apiLevel;
    private final String deviceBrand;
    private final String googlePlayServicesVersion;

    /**
     * Private, so every instance has passed the builder's null checks; base is only read here and
     * is not kept.
     */
    private DeviceInfo(io.foxtrot.common.core.network.models.DeviceInfo base,
                       String apiLevel, String deviceBrand, String googlePlayServicesVersion) {
        super(base.getInstallationNonce(), base.isLocationServicesEnabled(), base.isNotificationsEnabled(),
                base.isWifiEnabled(), base.getCarrier(), base.getOsVersion(), base.getDeviceModel(),
                base.getExtra());
        this.apiLevel = apiLevel;
        this.deviceBrand = deviceBrand;
        this.googlePlayServicesVersion = googlePlayServicesVersion;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An instance of the plain base class never equals this subclass, even when its base
        // fields are identical.
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        // The inherited fields go through the superclass comparison before the three added strings
        // are compared.
        if (!super.equals(o)) {
            return false;
        }
        DeviceInfo that = (DeviceInfo) o;
        return Objects.equal(apiLevel, that.apiLevel)
                && Objects.equal(deviceBrand, that.deviceBrand)
                && Objects.equal(googlePlayServicesVersion, that.googlePlayServicesVersion);
    }

    @Override
    public int hashCode() {
        // Covers the same state that equals compares: the superclass hash and the three strings.
        return Arrays.hashCode(new Object[]{super.hashCode(), apiLevel, deviceBrand, googlePlayServicesVersion});
    }

    public String getApiLevel() {
        return apiLevel;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getGooglePlayServicesVersion() {
        return googlePlayServicesVersion;
    }

    public static final class Builder {
        private io.foxtrot.common.core.network.models.DeviceInfo base;
        private String apiLevel;
        private String deviceBrand;
        private String googlePlayServicesVersion;

        /**
         * Package-private; code elsewhere gets a builder from DeviceInfo.builder().
         */
        Builder() {}

        public DeviceInfo build() {
            // Each missing value fails with a NullPointerException that names it. For example,
            // omitting setDeviceBrand ends with deviceBrand cannot be null, once base and apiLevel
            // have passed.
            Preconditions.checkNotNull(base, "deviceInfo cannot be null");
            Preconditions.checkNotNull(apiLevel, "apiLevel cannot be null");
            Preconditions.checkNotNull(deviceBrand, "deviceBrand cannot be null");
            Preconditions.checkNotNull(googlePlayServicesVersion, "googlePlayServicesVersion cannot be null");

            return new DeviceInfo(base, apiLevel, deviceBrand, googlePlayServicesVersion);
        }

        public Builder setApiLevel(String apiLevel) {
            this.apiLevel = apiLevel;
            return this;
        }

        public Builder setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
            return this;
        }

        public Builder setBase(io.foxtrot.common.core.network.models.DeviceInfo base) {
            this.base = base;
            return this;
        }

        public Builder setGooglePlayServicesVersion(String googlePlayServicesVersion) {
            this.googlePlayServicesVersion = googlePlayServicesVersion;
            return this;
        }
    }
}
