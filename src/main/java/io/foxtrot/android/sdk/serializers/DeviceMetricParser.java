package io.foxtrot.android.sdk.serializers;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricType;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricValue;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;

/*
 * Read a device metric written by DeviceMetricWriter.
 */
public final class DeviceMetricParser implements Function<JsonObject, DeviceMetricData> {
    public final DeviceMetricsAdapter adapter;

    public DeviceMetricParser(DeviceMetricsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final DeviceMetricData apply(JsonObject o) {
        return DeviceMetricValue.builder()
                .setType(DeviceMetricType.valueOf(o.get("type").getAsString()))
                .setValue(o.get("value").getAsString())
                .setTimestamp(o.get("timestamp").getAsLong())
                .setSequence(o.get("sequence").getAsLong())
                .setInstallationNonce(o.get("installation_nonce").getAsInt())
                .setWasClockSynced(o.get("was_clock_synced").getAsBoolean())
                .build();
    }
}
