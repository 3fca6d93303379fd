/*
 * Immutable record of device state: installation nonce, location, notification and Wi-Fi flags,
 * carrier, OS version, model and optional extra JSON. Instances are made through the nested
 * builder. Its setters fill boxed fields that start as null, and build checks that each one has
 * been set before it calls the protected constructor. equals and hashCode both cover all eight
 * fields, so two records with the same values compare equal and hash alike.
 */
package io.foxtrot.common.core.network.models;

import io.foxtrot.deps.google.guava.base.Objects;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Arrays;

public class DeviceInfo {
    private final int installationNonce;
    private final boolean locationServicesEnabled;
    private final boolean notificationsEnabled;
    private final boolean wifiEnabled;
    private final String carrier;
    private final String osVersion;
    private final String deviceModel;
    /**
     * Extra JSON data, empty when not supplied; the builder defaults it to an empty Optional, so
     * it passes the null check even if never set.
     */
    private final Optional<JsonObject> extra;

    /**
     * Does no checking itself; the builder runs the null checks before calling it, so going
     * through the builder is the way to get validated instances.
     */
    protected DeviceInfo(int installationNonce, boolean locationServicesEnabled, boolean notificationsEnabled,
                         boolean wifiEnabled, String carrier, String osVersion, String deviceModel,
                         Optional<JsonObject> extra) {
        this.installationNonce = installationNonce;
        this.locationServicesEnabled = locationServicesEnabled;
        this.notificationsEnabled = notificationsEnabled;
        this.wifiEnabled = wifiEnabled;
        this.carrier = carrier;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.extra = extra;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public Optional<JsonObject> getExtra() {
        return extra;
    }

    public int getInstallationNonce() {
        return installationNonce;
    }

    public String getOsVersion() {
        return osVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so an instance of a DeviceInfo subclass with the same field values also
        // compares equal.
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) o;
        // Primitives are compared with ==, while the strings and the Optional use a null-tolerant
        // equality.
        return installationNonce == other.installationNonce
                && locationServicesEnabled == other.locationServicesEnabled
                && notificationsEnabled == other.notificationsEnabled
                && wifiEnabled == other.wifiEnabled
                && Objects.equal(carrier, other.carrier)
                && Objects.equal(osVersion, other.osVersion)
                && Objects.equal(deviceModel, other.deviceModel)
                && Objects.equal(extra, other.extra);
    }

    public boolean isLocationServicesEnabled() {
        return locationServicesEnabled;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight values that equals compares, with primitives boxed into the array,
        // so equal records always produce equal hashes.
        return Arrays.hashCode(new Object[]{installationNonce, locationServicesEnabled, notificationsEnabled,
                wifiEnabled, carrier, osVersion, deviceModel, extra});
    }

    /**
     * Mutable builder whose fields are boxed so that null means "not set yet", which lets build
     * tell a missing flag or nonce apart from an explicit false or 0.
     */
    public static class DeviceInfoBuilder {
        private Integer installationNonce;
        private Boolean locationServicesEnabled;
        private Boolean notificationsEnabled;
        private Boolean wifiEnabled;
        private String carrier;
        private String osVersion;
        private String deviceModel;
        /**
         * The only field with a default, so callers may skip setExtra.
         */
        private Optional<JsonObject> extra = Optional.empty();

        /**
         * Checks fields in declaration order and throws a NullPointerException naming the first
         * one still unset. For example, if every setter except setOsVersion was called, it throws
         * "osVersion cannot be null". The boxed values are unboxed for the constructor only after
         * all checks have passed.
         */
        public DeviceInfo build() {
            Preconditions.checkNotNull(installationNonce, "installationNonce cannot be null");
            Preconditions.checkNotNull(locationServicesEnabled, "locationServicesEnabled cannot be null");
            Preconditions.checkNotNull(notificationsEnabled, "notificationsEnabled cannot be null");
            Preconditions.checkNotNull(wifiEnabled, "wifiEnabled cannot be null");
            Preconditions.checkNotNull(carrier, "carrier cannot be null");
            Preconditions.checkNotNull(osVersion, "osVersion cannot be null");
            Preconditions.checkNotNull(deviceModel, "deviceModel cannot be null");
            // Catches setExtra(null), which would replace the empty default.
            Preconditions.checkNotNull(extra, "extra cannot be null");
            return new DeviceInfo(installationNonce, locationServicesEnabled, notificationsEnabled, wifiEnabled,
                    carrier, osVersion, deviceModel, extra);
        }

        /**
         * Setters return the builder for chaining, and a repeated call keeps the last value. Null
         * strings are accepted here and rejected only in build.
         */
        public DeviceInfoBuilder setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public DeviceInfoBuilder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public DeviceInfoBuilder setExtra(Optional<JsonObject> extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Takes a primitive int, so once this setter is called the nonce can no longer be null.
         */
        public DeviceInfoBuilder setInstallationNonce(int installationNonce) {
            this.installationNonce = installationNonce;
            return this;
        }

        public DeviceInfoBuilder setLocationServicesEnabled(boolean locationServicesEnabled) {
            this.locationServicesEnabled = locationServicesEnabled;
            return this;
        }

        public DeviceInfoBuilder setNotificationsEnabled(boolean notificationsEnabled) {
            this.notificationsEnabled = notificationsEnabled;
            return this;
        }

        public DeviceInfoBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public DeviceInfoBuilder setWifiEnabled(boolean wifiEnabled) {
            this.wifiEnabled = wifiEnabled;
            return this;
        }
    }
}
