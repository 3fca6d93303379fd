/*
 * Gson adapter that reads and writes DeviceMetrics as an object whose "device_metrics" key holds
 * an array of metric objects. Reading maps each array entry through a DeviceMetricParser given
 * this adapter, and writing maps each metric through a DeviceMetricWriter given this adapter. Both
 * directions collect the results into a list in source order. Writing always emits the flat form,
 * while reading also accepts the array nested one level deeper.
 */
package io.foxtrot.android.sdk.serializers;

import io.foxtrot.android.sdk.operations.models.DeviceMetrics;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonDeserializationContext;
import io.foxtrot.deps.google.gson.JsonDeserializer;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParseException;
import io.foxtrot.deps.google.gson.JsonSerializationContext;
import io.foxtrot.deps.google.gson.JsonSerializer;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.lang.reflect.Type;
import java.util.Collection;

public class DeviceMetricsAdapter implements JsonSerializer<DeviceMetrics>, JsonDeserializer<DeviceMetrics> {
    @Override
    public DeviceMetrics deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        // The outer key is required: when it is missing, el is null, the instanceof test is false
        // and getAsJsonArray is called on null.
        final JsonElement el = json.getAsJsonObject().get("device_metrics");
        // The list is either stored directly or nested in an object under the same key.
        final JsonArray list = (el instanceof JsonObject
                ? el.getAsJsonObject().get("device_metrics")
                : el).getAsJsonArray();
        // Every array entry must be a JSON object, or getAsJsonObject throws before the parser
        // sees it.
        Collection deviceMetrics = Stream.of(list)
                .map(JsonElement::getAsJsonObject)
                .map(new DeviceMetricParser(this))
                .collect(StreamCollectors.toList());
        final DeviceMetrics.Builder metricsBuilder = DeviceMetrics.builder();
        metricsBuilder.setDeviceMetrics(deviceMetrics);
        return metricsBuilder.build();
    }

    @Override
    public JsonElement serialize(DeviceMetrics src, Type typeOfSrc, JsonSerializationContext context) {
        return JsonUtils.toJsonObject(ImmutableMap.of("device_metrics",
                Stream.of(src.getDeviceMetrics())
                        .map(new DeviceMetricWriter(this))
                        .collect(StreamCollectors.toList())));
    }
}
