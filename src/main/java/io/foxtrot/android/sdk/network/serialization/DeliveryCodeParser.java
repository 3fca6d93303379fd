/*
 * Stateless function building a DeliveryCode from the "code" and "message" string members of a
 * JSON object, the same two keys DeliveryCodeMapper writes.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;

/**
 * Parse a delivery code from JSON.
 */
public final class DeliveryCodeParser implements Function<JsonObject, DeliveryCode> {
  public static final DeliveryCodeParser INSTANCE = new DeliveryCodeParser();

  @Override
  public DeliveryCode apply(final JsonObject jsonObject) {
    // Both members are required: a missing one makes get return null and getAsString throw.
    return DeliveryCode.builder()
        .setCode(jsonObject.get("code").getAsString())
        .setMessage(jsonObject.get("message").getAsString())
        .build();
  }

  private DeliveryCodeParser() {
  }
}
