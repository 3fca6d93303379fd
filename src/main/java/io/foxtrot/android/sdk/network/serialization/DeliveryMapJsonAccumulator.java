/*
 * Serializes scheduled delivery attempts one at a time into JSON objects and appends each to a
 * JsonArray supplied by the caller. This lets a stream of map entries keyed by delivery id be
 * folded into one array. The entry key becomes delivery_id, and the timestamp is cut to whole
 * seconds. Delivery code, operating hours and visible route version go through their mappers.
 * Location is written or left out as a whole, depending on the flag fixed at construction.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.models.route.version.RouteVersionFactory;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Map;

import static io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull;

public final class DeliveryMapJsonAccumulator implements Consumer<Map.Entry<Long, ScheduledDeliveryAttempt>> {

    public final boolean omitLocation;
    /**
     * Shared output that every accept call appends to; the caller owns it and reads it once the
     * stream has been consumed.
     */
    public final JsonArray array;

    public DeliveryMapJsonAccumulator(final boolean omitLocation, final JsonArray array) {
        this.omitLocation = omitLocation;
        this.array = array;
    }

    @Override
    public void accept(final Map.Entry<Long, ScheduledDeliveryAttempt> deliveryEntry) {
        final Long deliveryId = deliveryEntry.getKey();
        final ScheduledDeliveryAttempt deliveryAttempt = deliveryEntry.getValue();

        final Optional<JsonObject> locationJson = deliveryAttempt.getLocation().map(ModelJsonConverter::locationToJson);
        Optional<?> codeInteger = Optional.ofNullable(deliveryAttempt.getDeliveryCode())
                .map(DeliveryCodeMapper.INSTANCE);

        Optional<?> ohInteger = deliveryAttempt.getOperatingHours()
                .map(OperatingHoursMapper.INSTANCE);

        // ImmutableMap rejects null values, so each nullable attribute is passed through
        // nullToJsonNull. The timestamp is reduced to seconds by integer division, so 1999 ms
        // gives 1.
        final ImmutableMap.Builder<String, Object> attemptBuilder = ImmutableMap.<String, Object>builder()
                .put("delivery_id", deliveryId)
                .put("timestamp", deliveryAttempt.getTimestamp().getMillis() / 1000)
                .put("notes", nullToJsonNull(deliveryAttempt.getNotes()))
                .put("delivery_code", nullToJsonNull(codeInteger.orElse(null)))
                .put("operating_hours", nullToJsonNull(ohInteger.orElse(null)))
                .put("status", deliveryAttempt.getStatus().getStatus())
                .put("route_version", deliveryAttempt.routeVersion())
                .put("visible_route_version", nullToJsonNull(Optional.ofNullable(deliveryAttempt.getVisibleRouteVersion()).map(RouteVersionFactory::toInteger).orElse(null)))
                .put("client_id", deliveryAttempt.getId())
                .put("quantity", nullToJsonNull(deliveryAttempt.getQuantity()));

        // When omitLocation is set the location key is absent entirely rather than JSON null, even
        // though the location was already mapped above.
        if (!omitLocation) {
            attemptBuilder.put("location", nullToJsonNull(locationJson.orElse(null)));
        }

        array.add(io.foxtrot.common.core.utils.JsonUtils.toJsonObject(attemptBuilder.build()));
    }
}
