/*
 * Stateless singleton that maps a JSON object with client_id, version and timestamp members onto a
 * TemporalRouteMeta through its builder.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;

public final class TemporalRouteMetaParser implements Function<JsonObject, TemporalRouteMeta> {
  public static final TemporalRouteMetaParser INSTANCE = new TemporalRouteMetaParser();

  private TemporalRouteMetaParser() {
  }

  @Override
  public TemporalRouteMeta apply(JsonObject obj) {
    TemporalRouteMeta.Builder builder = TemporalRouteMeta.builder();
    // A missing member makes get return null, so the chained getAs call throws
    // NullPointerException.
    builder.setClientId(obj.get("client_id").getAsString());
    builder.setRouteVersion(obj.get("version").getAsInt());
    builder.setTimestamp(obj.get("timestamp").getAsLong());
    return builder.build();
  }
}
