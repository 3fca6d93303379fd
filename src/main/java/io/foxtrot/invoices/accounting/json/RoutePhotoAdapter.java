/*
 * Reads and writes RoutePhoto as a flat JSON object. route_id is the token object from
 * OperationParamParsers, and photo_id, local_photo_path and checksum are strings. deserialize
 * pulls every value first and then fills the builder, whose build() applies the non-null checks.
 */
package io.foxtrot.invoices.accounting.json;

import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonDeserializationContext;
import io.foxtrot.deps.google.gson.JsonDeserializer;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParseException;
import io.foxtrot.deps.google.gson.JsonSerializationContext;
import io.foxtrot.deps.google.gson.JsonSerializer;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.invoices.accounting.RoutePhoto;

import java.lang.reflect.Type;

public class RoutePhotoAdapter implements
  JsonSerializer<RoutePhoto>, JsonDeserializer<RoutePhoto> {

  @Override
  public RoutePhoto deserialize(JsonElement json,
                                Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
    JsonObject object = json.getAsJsonObject();
    // Each get(...) returns null for an absent key, so a photo missing any of the four fields
    // fails on the chained call rather than in build().
    JsonObject routeId = object.get("route_id").getAsJsonObject();
    String photoId = object.get("photo_id").getAsString();
    String localPhotoPath = object.get("local_photo_path").getAsString();
    String checksum = object.get("checksum").getAsString();
    RoutePhoto.Builder builder = RoutePhoto.builder();
    builder.setRouteId(OperationParamParsers.parseDeviceToken(routeId));
    builder.setPhotoId(photoId);
    builder.setLocalPhotoPath(localPhotoPath);
    builder.setChecksum(checksum);
    return builder.build();
  }

  @Override
  public JsonElement serialize(RoutePhoto src,
                               Type typeOfSrc,
                               JsonSerializationContext context) {
    // Instances made by build() hold no nulls, so ImmutableMap.of, which rejects null values,
    // accepts them; the keys match those deserialize reads.
    return JsonUtils.toJsonObject(
      ImmutableMap.of(
        "route_id", OperationParamParsers.deviceTokenToJson(src.getRouteId()),
        "photo_id", src.getPhotoId(),
        "local_photo_path", src.getLocalPhotoPath(),
        "checksum", src.getChecksum()
      )
    );
  }
}
