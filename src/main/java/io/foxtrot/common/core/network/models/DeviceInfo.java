package io.foxtrot.common.core.network.models;

import b.b.a.k;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Arrays;

public class DeviceInfo {
    private final int installationNonce;
    private final boolean locationServicesEnabled;
    private final boolean notificationsEnabled;
    private final boolean wifiEnabled;
    private final String carrier;
    private final String osVersion;
    private final String deviceModel;
    private final Optional<JsonObject> extra;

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
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) o;
        return installationNonce == other.installationNonce
                && locationServicesEnabled == other.locationServicesEnabled
                && notificationsEnabled == other.notificationsEnabled
                && wifiEnabled == other.wifiEnabled
                && k.equal(carrier, other.carrier)
                && k.equal(osVersion, other.osVersion)
                && k.equal(deviceModel, other.deviceModel)
                && k.equal(extra, other.extra);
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
        return Arrays.hashCode(new Object[]{installationNonce, locationServicesEnabled, notificationsEnabled,
                wifiEnabled, carrier, osVersion, deviceModel, extra});
    }

    public static class DeviceInfoBuilder {
        private Integer installationNonce;
        private Boolean locationServicesEnabled;
        private Boolean notificationsEnabled;
        private Boolean wifiEnabled;
        private String carrier;
        private String osVersion;
        private String deviceModel;
        private Optional<JsonObject> extra = Optional.empty();

        public DeviceInfo build() {
            MoreObjects.checkNotNull(installationNonce, "installationNonce cannot be null");
            MoreObjects.checkNotNull(locationServicesEnabled, "locationServicesEnabled cannot be null");
            MoreObjects.checkNotNull(notificationsEnabled, "notificationsEnabled cannot be null");
            MoreObjects.checkNotNull(wifiEnabled, "wifiEnabled cannot be null");
            MoreObjects.checkNotNull(carrier, "carrier cannot be null");
            MoreObjects.checkNotNull(osVersion, "osVersion cannot be null");
            MoreObjects.checkNotNull(deviceModel, "deviceModel cannot be null");
            MoreObjects.checkNotNull(extra, "extra cannot be null");
            return new DeviceInfo(installationNonce, locationServicesEnabled, notificationsEnabled, wifiEnabled,
                    carrier, osVersion, deviceModel, extra);
        }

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
