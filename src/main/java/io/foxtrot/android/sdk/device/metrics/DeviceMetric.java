package io.foxtrot.android.sdk.device.metrics;

import com.raizlabs.android.dbflow.structure.BaseModel;

/** A device metric stored until it is uploaded (DBFlow table `DeviceMetric`, see {@link DeviceMetricAdapter}). */
public class DeviceMetric extends BaseModel implements DeviceMetricData {
    Long id;
    String name;
    String value;
    Long timestamp;
    Long sequence;
    Integer installationNonce;
    Boolean wasClockSynced;

    @Deprecated
    public DeviceMetric() {
    }

    public static DeviceMetric copy(DeviceMetricData data) {
        DeviceMetric metric = new DeviceMetric();
        metric.name = data.getType().name();
        metric.value = data.getValue();
        metric.timestamp = data.getTimestamp();
        metric.sequence = data.getSequence();
        metric.installationNonce = data.getInstallationNonce();
        metric.wasClockSynced = data.wasClockSynced();
        return metric;
    }

    public Long getId() {
        return id;
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public DeviceMetricType getType() {
        return DeviceMetricType.valueOf(name);
    }

    @Override
    public Long getSequence() {
        return sequence;
    }

    @Override
    public Integer getInstallationNonce() {
        return installationNonce;
    }

    @Override
    public Boolean wasClockSynced() {
        return wasClockSynced;
    }
}
