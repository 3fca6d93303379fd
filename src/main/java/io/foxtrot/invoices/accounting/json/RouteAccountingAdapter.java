/*
 * Converts RouteAccounting to JSON with a route_id token and a nested record object, and back. The
 * record's id travels under the key client_id, next to cash_received_cents and cash_container_id.
 * deserialize reads exactly the keys serialize writes. It parses the route token first, then
 * rebuilds the RouteAccountingRecord, and wraps both in a RouteAccounting.
 */
package io.foxtrot.invoices.accounting.json;

import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonDeserializationContext;
import io.foxtrot.deps.google.gson.JsonDeserializer;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParseException;
import io.foxtrot.deps.google.gson.JsonSerializationContext;
import io.foxtrot.deps.google.gson.JsonSerializer;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;
import io.foxtrot.invoices.accounting.RouteAccounting;

import java.lang.reflect.Type;

public class RouteAccountingAdapter
  implements JsonSerializer<RouteAccounting>, JsonDeserializer<RouteAccounting> {

  @Override
  public RouteAccounting deserialize(JsonElement json,
                                     Type typeOfT,
                                     JsonDeserializationContext context) throws JsonParseException {
    JsonObject object = json.getAsJsonObject();
    DeviceToken routeId = OperationParamParsers.parseDeviceToken(object.get("route_id").getAsJsonObject());

    // record must be a JSON object; a missing key or any other JSON type fails before a
    // RouteAccountingRecord is built.
    JsonObject recordObject = object.get("record").getAsJsonObject();

    String clientId = recordObject.get("client_id").getAsString();
    // getAsInt parses a numeric string, so "1250" arrives as 1250 cents, and truncates a
    // fractional number, so 12.99 becomes 12.
    int cashReceivedCents = recordObject.get("cash_received_cents").getAsInt();
    String cashContainerId = recordObject.get("cash_container_id").getAsString();
    RouteAccountingRecord record = RouteAccountingRecord.builder()
      .setId(clientId)
      .setCashReceivedCents(cashReceivedCents)
      .setCashContainerId(cashContainerId)
      .build();
    RouteAccounting.Builder builder = RouteAccounting.builder();
    builder.setRouteId(routeId);
    builder.setRecord(record);
    return builder.build();
  }

  @Override
  public JsonElement serialize(RouteAccounting src,
                               Type typeOfSrc,
                               JsonSerializationContext context) {
    // ImmutableMap.builder() refuses null values, so a record whose id or container id is null
    // throws here instead of writing a JSON null.
    RouteAccountingRecord record = src.getRecord();
    return JsonUtils.toJsonObject(
      ImmutableMap.of(
        "route_id", OperationParamParsers.deviceTokenToJson(src.getRouteId()),
        "record", ImmutableMap.builder()
          .put("client_id", record.getId())
          .put("cash_received_cents", record.getCashReceivedCents())
          .put("cash_container_id", record.getCashContainerId()).build()
      )
    );
  }
}
