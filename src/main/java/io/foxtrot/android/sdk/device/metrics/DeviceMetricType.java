package io.foxtrot.android.sdk.device.metrics;

/** Kinds of device metric, sent by name. */
public enum DeviceMetricType {
    BATTERY_EVENT,
    BATTERY_LEVEL,
    CLOCK_CALIBRATION,
    DATA_USAGE,
    DEVICE_SETTINGS,
    LOCATION_PROVIDER,
    UPTIME
}
