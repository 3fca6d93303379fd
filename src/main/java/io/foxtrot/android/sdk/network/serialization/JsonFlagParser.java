package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.android.sdk.network.route.RouteAttempt;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;

/**
 * Parse a delivery from JSON, passing the given flag along to the converter.
 */
public final class JsonFlagParser implements Function<JsonElement, RouteAttempt> {
  public final boolean flag;

  public JsonFlagParser(final boolean flag) {
    this.flag = flag;
  }

  @Override
  public RouteAttempt apply(final JsonElement json) {
    // The flag is passed through unchanged, so every element parsed by one instance shares it.
    return ModelJsonConverter.deliveryFromJson(json.getAsJsonObject(), flag);
  }
}
