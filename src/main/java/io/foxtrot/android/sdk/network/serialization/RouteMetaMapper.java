/*
 * Stateless function serializing route metadata into a JSON object holding client id, route
 * version and timestamp.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

/**
 * Map route metadata to JSON.
 */
public final class RouteMetaMapper implements Function<TemporalRouteMeta, JsonElement> {
  public static final RouteMetaMapper INSTANCE = new RouteMetaMapper();

  @Override
  public JsonElement apply(final TemporalRouteMeta routeMeta) {
    // The immutable builder rejects null values, so each of the three getters must return non-null
    // or apply throws.
    ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
    builder.put("client_id", routeMeta.getClientId());
    builder.put("version", routeMeta.getRouteVersion());
    builder.put("timestamp", routeMeta.getTimestamp());
    return JsonUtils.toJsonObject(builder.build());
  }

  private RouteMetaMapper() {
  }
}
