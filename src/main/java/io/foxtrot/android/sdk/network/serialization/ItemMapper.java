/*
 * Stateless function serializing a delivery into a JSON object with its server id, client id,
 * product, quantity and attempts, each attempt converted by ModelJsonConverter.deliveryToJson in
 * the order getOrderedAttempts returns.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.List;

/**
 * Map item model objects to JSON.
 */
public final class ItemMapper implements Function<InternalDelivery, JsonElement> {
  public static final ItemMapper INSTANCE = new ItemMapper();

  @Override
  public JsonElement apply(final InternalDelivery delivery) {
    List<JsonElement> attempts = Stream.of(delivery.getOrderedAttempts())
        .map(ModelJsonConverter::deliveryToJson)
        .collect(StreamCollectors.toList());

    // The immutable builder rejects null values, so id and quantity go through nullToJsonNull,
    // while client id, product and the attempts list must be non-null or this throws.
    JsonObject deliveryJson = JsonUtils.toJsonObject(ImmutableMap.<String, Object> builder()
        .put("id", JsonUtils.nullToJsonNull(delivery.getFoxId()))
        .put("client_id", delivery.getId())
        .put("product", delivery.getProduct())
        .put("quantity", JsonUtils.nullToJsonNull(delivery.getQuantity()))
        .put("attempts", attempts)
        .build());

    return deliveryJson;
  }

  private ItemMapper() {
  }
}
