package io.foxtrot.android.sdk.device.location;

/** The device's location setting. */
public interface LocationSettings {
    /**
     * Name of the location mode: OFF, SENSORS_ONLY, BATTERY_SAVING or HIGH_ACCURACY.
     */
    String getLocationModeName();
}
