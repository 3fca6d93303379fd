package io.foxtrot.android.sdk.device.metrics;

/** Creates device metrics stamped with the time and the metric sequence. */
public interface DeviceMetricFactory {
    DeviceMetricData create(DeviceMetricType type, String value);
}
