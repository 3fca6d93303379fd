package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;

/**
 * Parse a delivery from JSON, passing the given flag along to the converter.
 */
public final class JsonFlagParser implements Function<JsonElement, InternalDelivery> {
  public final boolean flag;

  public JsonFlagParser(final boolean flag) {
    this.flag = flag;
  }

  @Override
  public InternalDelivery apply(final JsonElement json) {
    return ModelJsonConverter.deliveryFromJson(json.getAsJsonObject(), flag);
  }
}
