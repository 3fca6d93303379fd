/*
 * Stateless function turning a device metric event into a JSON object of name, value and
 * timestamp. The value is a JSON string rather than a nested object; it wraps the event's data
 * together with a meta object holding the sequence number, the installation nonce and the
 * clock-sync flag.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Map;

/**
 * Maps metric events to JSON representations.
 */
public final class MetricEventMapper implements Function<DeviceMetricData, JsonElement> {

  public static final MetricEventMapper INSTANCE = new MetricEventMapper();

  @Override
  public JsonElement apply(DeviceMetricData event) {
    return JsonUtils.toJsonObject(buildEventData(event));
  }

  private static Map<String, Object> buildEventData(DeviceMetricData event) {
    ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
    // The enum constant's name is sent, so renaming a constant changes what is written.
    builder.put("name", event.getType().name());
    builder.put("value", buildJsonDataMap(event));
    builder.put("timestamp", event.getTimestamp());
    return builder.build();
  }

  private static String buildJsonDataMap(DeviceMetricData event) {
    ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
    builder.put("meta", buildMetadataPayload(event));
    String value = event.getValue();
    // A null value becomes an empty string, since the immutable builder rejects nulls.
    builder.put("data", value == null ? "" : value);
    return JsonUtils.mapToJson(builder.build());
  }

  private static Map<String, Object> buildMetadataPayload(DeviceMetricData event) {
    Long eventSequenceNumber = event.getSequence();
    Integer installationNonce = event.getInstallationNonce();
    boolean wasDeviceClockSynchronized = event.wasClockSynced();
    // ImmutableMap.of rejects nulls, so a missing sequence or installation nonce makes the whole
    // mapping throw.
    return ImmutableMap.of("sequence", eventSequenceNumber,
                           "installation_nonce", installationNonce,
                           "was_clock_synced", wasDeviceClockSynchronized);
  }

  private MetricEventMapper() {
  }
}
