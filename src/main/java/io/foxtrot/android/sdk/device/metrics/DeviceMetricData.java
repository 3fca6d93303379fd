/*
 * Read-only contract for one device metric sample and the clock-sync flag recorded with it.
 */
package io.foxtrot.android.sdk.device.metrics;

/** Describes Device Metric data. */
public interface DeviceMetricData {
    Long getTimestamp();
    String getValue();
    DeviceMetricType getType();
    Long getSequence();
    Integer getInstallationNonce();
    Boolean wasClockSynced();
}
