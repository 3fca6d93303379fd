package io.foxtrot.android.sdk.serializers;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

/*
 * Convert a device metric into JSON.
 */
public final class DeviceMetricWriter implements Function<DeviceMetricData, JsonObject> {
    public final DeviceMetricsAdapter adapter;

    public DeviceMetricWriter(DeviceMetricsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final JsonObject apply(DeviceMetricData metric) {
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
                .put("type", metric.getType().name())
                .put("value", metric.getValue())
                .put("timestamp", metric.getTimestamp())
                .put("sequence", metric.getSequence())
                .put("installation_nonce", metric.getInstallationNonce())
                .put("was_clock_synced", metric.wasClockSynced())
                .build());
    }
}
