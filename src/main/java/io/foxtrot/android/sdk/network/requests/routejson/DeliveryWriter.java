/*
 * Appends one JSON object per delivery to the shared array it was given, so a stream forEach fills
 * that array in encounter order.
 */
package io.foxtrot.android.sdk.network.requests.routejson;

import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

public final class DeliveryWriter implements Consumer<InternalDelivery> {
  public final JsonArray deliveries;

  public DeliveryWriter(JsonArray deliveries) {
    this.deliveries = deliveries;
  }

  @Override
  public void accept(InternalDelivery delivery) {
    // ImmutableMap rejects null values, so a null id or product throws here; quantity goes through
    // nullToJsonNull first.
    deliveries.add(JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
      .put("client_id", delivery.getId())
      .put("product", delivery.getProduct())
      .put("quantity", JsonUtils.nullToJsonNull(delivery.getQuantity()))
      .build()));
  }
}
