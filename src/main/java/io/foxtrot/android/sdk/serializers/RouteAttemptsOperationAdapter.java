/*
 * Handles the same JSON shape as RouteAttemptsAdapter but for DeliveryAttempts, whose values are
 * ScheduledDeliveryAttempt with optional operating hours. Each attempt element reuses the shared
 * RouteAttemptsAdapter for the common fields and adds an "operating_hours" key holding either a
 * start/end object in epoch millis or JSON null. deserialize drives addAttempt for each element
 * into a multimap builder, and serialize drives appendAttemptJson for each multimap entry into a
 * JsonArray.
 */
package io.foxtrot.android.sdk.serializers;

import io.foxtrot.android.sdk.models.route.WaypointWithOperatingHours;
import io.foxtrot.android.sdk.operations.models.DeliveryAttempts;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.OperatingHours;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.common.core.utils.Pair2;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonDeserializationContext;
import io.foxtrot.deps.google.gson.JsonDeserializer;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonNull;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.gson.JsonParseException;
import io.foxtrot.deps.google.gson.JsonSerializationContext;
import io.foxtrot.deps.google.gson.JsonSerializer;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableMultimap;

import java.lang.reflect.Type;
import java.util.Map;

public final class RouteAttemptsOperationAdapter
        implements JsonSerializer<DeliveryAttempts>, JsonDeserializer<DeliveryAttempts> {

    /**
     * One RouteAttemptsAdapter with no fields, shared by all instances and used only for its
     * parseAttempt and attemptToJson helpers.
     */
    private static final RouteAttemptsAdapter attemptAdapter = new RouteAttemptsAdapter();

    public void addAttempt(ImmutableMultimap.Builder<DeviceToken, ScheduledDeliveryAttempt> builder,
                           JsonElement element) {
        Pair2<DeviceToken, DeliveryAttempt2> pair = attemptAdapter.parseAttempt(element.getAsJsonObject());
        // "operating_hours" must be present: a missing key gives Java null, which is not a
        // JsonNull, so the else branch calls getAsJsonObject on null.
        JsonElement operatingHoursJson = element.getAsJsonObject().get("operating_hours");
        Optional<OperatingHours> maybeHours;
        // Only an explicit JSON null means no hours; any other value must be an object with
        // required "start" and "end" millis.
        if (operatingHoursJson instanceof JsonNull) {
            maybeHours = Optional.empty();
        } else {
            JsonObject obj = operatingHoursJson.getAsJsonObject();
            maybeHours = Optional.of(
                    OperatingHours.builder()
                            .setStart(ClockUtils.fromMillis(obj.get("start").getAsLong()))
                            .setEnd(ClockUtils.fromMillis(obj.get("end").getAsLong()))
                            .build()
            );
        }

        // WaypointWithOperatingHours joins the parsed attempt and its hours into the
        // ScheduledDeliveryAttempt value stored under the delivery id.
        builder.put(pair.getFirst(), WaypointWithOperatingHours.create(pair.getSecond(), maybeHours));
    }

    public void appendAttemptJson(JsonArray jsonArray,
                                  Map.Entry<DeviceToken, ScheduledDeliveryAttempt> entry) {
        JsonObject attemptJson =
                attemptAdapter.attemptToJson(entry.getKey(), entry.getValue());
        // Absent hours are written as JSON null, the one form addAttempt reads back as empty;
        // present hours use OperatingHoursMapper's start/end keys, which addAttempt reads.
        JsonElement hours = entry.getValue().getOperatingHours().<JsonElement>map(OperatingHoursMapper.INSTANCE).orElse(new JsonNull());
        attemptJson.add("operating_hours", hours);
        jsonArray.add(attemptJson);
    }

    @Override
    public DeliveryAttempts deserialize(JsonElement json,
                                        Type typeOfT,
                                        JsonDeserializationContext context)
            throws JsonParseException {
        final JsonObject jsonObject = json.getAsJsonObject();
        final String queueGroup = jsonObject.get("route_id").getAsString();
        final ImmutableMultimap.Builder<DeviceToken, ScheduledDeliveryAttempt> builder =
                ImmutableMultimap.builder();
        // The builder is shared by every call, so attempts with the same delivery id are all kept
        // under it in array order.
        Stream.of(jsonObject.get("attempts").getAsJsonArray().iterator())
                .forEach(element -> addAttempt(builder, element));
        final DeliveryAttempts.Builder attemptsBuilder = DeliveryAttempts.builder();
        attemptsBuilder.setQueueGroup(queueGroup);
        attemptsBuilder.setAttemptsByDeliveryId(builder.build());
        return attemptsBuilder.build();
    }

    @Override
    public JsonElement serialize(DeliveryAttempts src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        final JsonArray attemptsJson = new JsonArray();
        // Each multimap entry becomes its own array element, repeating its delivery id, which
        // addAttempt regroups when read back.
        Stream.of(src.getAttemptsByDeliveryId().entries())
                .forEach(entry -> appendAttemptJson(attemptsJson, entry));
        return JsonUtils.toJsonObject(
                ImmutableMap.<String, Object>of(
                        "route_id", src.getQueueGroup(),
                        "attempts", attemptsJson));
    }
}
