/*
 * Converts between DeliveryAttemptsByQueue and a JSON object with a "route_id" string and a flat
 * "attempts" array, where each element carries its delivery id next to the attempt fields. Reading
 * hands each element to a RouteAttemptConsumer, which calls parseAttempt and fills a shared
 * multimap builder. Writing hands each multimap entry to an AttemptEntryConsumer with a shared
 * JsonArray. attemptToJson and parseAttempt have package access so RouteAttemptsOperationAdapter
 * can reuse them and add operating hours on top. Both ids are written as device-token objects
 * through OperationParamParsers and read back with parseDeviceToken.
 */
package io.foxtrot.android.sdk.serializers;

import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.android.sdk.operations.models.DeliveryAttemptsByQueue;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.version.RouteVersionFactory;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.common.core.utils.Pair2;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonDeserializationContext;
import io.foxtrot.deps.google.gson.JsonDeserializer;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParseException;
import io.foxtrot.deps.google.gson.JsonSerializationContext;
import io.foxtrot.deps.google.gson.JsonSerializer;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;

import java.lang.reflect.Type;

/*
 * Serializer responsible for converting between delivery attempts grouped by delivery id and JSON.
 */
public final class RouteAttemptsAdapter
        implements JsonSerializer<DeliveryAttemptsByQueue>, JsonDeserializer<DeliveryAttemptsByQueue> {

    /*
     * Convert a delivery attempt and its delivery id into JSON.
     */
    JsonObject attemptToJson(DeviceToken deliveryId, DeliveryAttempt2 attempt) {
        // A missing location becomes null here and is written as JSON null below; locationToJson
        // uses the latitude/longitude keys that FlowRouteAdapter.parseLocation reads.
        JsonObject location = attempt.getLocation().map(FlowRouteAdapter::locationToJson).orElse(null);
        // The delivery code may be null, and DeliveryCodeMapper is applied only when it is
        // present.
        Optional<Object> deliveryCode =
                Optional.ofNullable(attempt.getDeliveryCode()).map(DeliveryCodeMapper.INSTANCE);
        // A present visible version is turned into an integer by RouteVersionFactory.toInteger and
        // written as a number, and parseAttempt reads it back with JsonUtils.getInteger.
        Optional<Integer> visibleRouteVersion = Optional.ofNullable(attempt.getVisibleRouteVersion())
                .map(RouteVersionFactory::toInteger);
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
                .put("delivery_id", OperationParamParsers.deviceTokenToJson(deliveryId))
                .put("id", OperationParamParsers.deviceTokenToJson(DeviceToken.of(attempt.getId(), Optional.ofNullable(attempt.getFoxId()))))
                .put("timestamp", attempt.getTimestamp().getMillis())
                .put("location", JsonUtils.nullToJsonNull(location))
                .put("notes", JsonUtils.nullToJsonNull(attempt.getNotes()))
                .put("delivery_code", JsonUtils.nullToJsonNull(deliveryCode.orElse(null)))
                .put("status", attempt.getStatus().toString())
                .put("is_valid", attempt.isValid())
                .put("route_version", attempt.routeVersion())
                .put("visible_route_version", JsonUtils.nullToJsonNull(visibleRouteVersion.orElse(null)))
                .put("quantity", JsonUtils.nullToJsonNull(attempt.getQuantity()))
                .build());
    }

    /*
     * Convert a JSON object into a delivery attempt along with its delivery id.
     */
    Pair2<DeviceToken, DeliveryAttempt2> parseAttempt(JsonObject attemptJson) {
        // "delivery_id" and "id" are required JSON objects; a missing key makes get return null
        // and getAsJsonObject fail.
        final DeviceToken deliveryId = OperationParamParsers.parseDeviceToken(attemptJson.get("delivery_id").getAsJsonObject());
        final DeviceToken id = OperationParamParsers.parseDeviceToken(attemptJson.get("id").getAsJsonObject());
        // When JsonUtils.getJsonObject returns null for "location" or "delivery_code", that field
        // stays an empty Optional instead of failing.
        final Optional<Location> location = Optional.ofNullable(JsonUtils.getJsonObject(attemptJson, "location"))
                .map(FlowRouteAdapter::parseLocation);
        final Optional<DeliveryCode> deliveryCode =
                Optional.ofNullable(JsonUtils.getJsonObject(attemptJson, "delivery_code"))
                        .map(DeliveryCodeReader.INSTANCE);
        final FlowDeliveryAttempt.Builder attemptBuilder = FlowDeliveryAttempt.builder();
        attemptBuilder.setAttemptId(id.getToken());
        // The second part of the id token becomes the fox id, undoing how attemptToJson packed
        // getFoxId into the token.
        attemptBuilder.setFoxId(id.getExpiresAt());
        attemptBuilder.setTimestamp(ClockUtils.fromMillis(attemptJson.get("timestamp").getAsLong()));
        attemptBuilder.setLocation(location);
        attemptBuilder.setNotes(Optional.ofNullable(JsonUtils.getStringOrNull(attemptJson, "notes")));
        // fromString returns an Optional, and get throws when the status string is not recognised,
        // failing the whole attempts document.
        attemptBuilder.setStatus(DeliveryStatus.fromString(attemptJson.get("status").getAsString()).get());
        // "is_valid", "route_version" and "timestamp" are required, while notes, visible route
        // version and quantity may be absent and become empty Optionals.
        attemptBuilder.setValid(attemptJson.get("is_valid").getAsBoolean());
        attemptBuilder.setRouteVersion(attemptJson.get("route_version").getAsInt());
        attemptBuilder.setVisibleRouteVersion(Optional.ofNullable(JsonUtils.getInteger(attemptJson, "visible_route_version")));
        attemptBuilder.setDeliveryCode(deliveryCode);
        attemptBuilder.setQuantity(Optional.ofNullable(JsonUtils.getDouble(attemptJson, "quantity")));
        return Pair2.of(deliveryId, attemptBuilder.build());
    }

    /*
     * Parse JSON into a DeliveryAttemptsByQueue instance.
     */
    @Override
    public DeliveryAttemptsByQueue deserialize(JsonElement json,
                                               Type typeOfT,
                                               JsonDeserializationContext context)
            throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();
        // "route_id" is stored as the queue group, and serialize writes the queue group back under
        // the same key.
        final String queueGroup = jsonObject.get("route_id").getAsString();
        final ImmutableMultimap.Builder<DeviceToken, DeliveryAttempt2> builder =
                ImmutableMultimap.builder();
        // Example: three elements with delivery ids A, A and B yield a multimap with two attempts
        // under A and one under B; an empty array yields an empty multimap.
        Stream.of(jsonObject.get("attempts").getAsJsonArray().iterator())
                .forEach(new RouteAttemptConsumer(this, builder));
        final DeliveryAttemptsByQueue.Builder attemptsBuilder = DeliveryAttemptsByQueue.builder();
        attemptsBuilder.setQueueGroup(queueGroup);
        attemptsBuilder.setAttemptsByDeliveryId(builder.build());
        return attemptsBuilder.build();
    }

    /*
     * Convert a DeliveryAttemptsByQueue into JSON.
     */
    @Override
    public JsonElement serialize(DeliveryAttemptsByQueue src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        final JsonArray attemptsJson = new JsonArray();
        // entries() yields one entry per attempt, so a delivery id with two attempts produces two
        // array elements that each repeat that id, and deserialize regroups them.
        Stream.of(src.getAttemptsByDeliveryId().entries())
                .forEach(new AttemptEntryConsumer(this, attemptsJson));
        return JsonUtils.toJsonObject(
                ImmutableMap.<String, Object>of(
                        "route_id", src.getQueueGroup(),
                        "attempts", attemptsJson));
    }
}
