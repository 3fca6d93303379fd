package io.foxtrot.android.sdk.serializers;

import io.foxtrot.android.sdk.models.route.FlowDelivery;
import io.foxtrot.android.sdk.models.route.FlowDeliveryAttempt;
import io.foxtrot.android.sdk.models.route.FlowOperatingHours;
import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.IndexedValue;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Read a waypoint written by WaypointWriter; its position in the route is its sequence.
 */
public final class WaypointParser implements Function<IndexedValue<JsonElement>, FlowWaypoint> {
    public final FlowRouteAdapter adapter;

    public WaypointParser(FlowRouteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FlowWaypoint apply(IndexedValue<JsonElement> indexedWaypoint) {
        final JsonObject waypointJson = indexedWaypoint.getValue().getAsJsonObject();
        final List<FlowDelivery> deliveries = new ArrayList<>();
        for (JsonElement element : waypointJson.getAsJsonArray("deliveries")) {
            final JsonObject deliveryJson = element.getAsJsonObject();
            deliveries.add(FlowDelivery.create(
                    deliveryJson.get("client_id").getAsString(),
                    JsonUtils.getStringOrNull(deliveryJson, "product"),
                    JsonUtils.getDouble(deliveryJson, "quantity"),
                    Collections.<FlowDeliveryAttempt>emptyList()));
        }
        final List<FlowOperatingHours> operatingHours = new ArrayList<>();
        for (JsonElement element : waypointJson.getAsJsonArray("operating_hours")) {
            final JsonObject hoursJson = element.getAsJsonObject();
            operatingHours.add(FlowOperatingHours.create(
                    ClockUtils.fromMillis(hoursJson.get("start").getAsLong()),
                    ClockUtils.fromMillis(hoursJson.get("end").getAsLong())));
        }
        return FlowWaypoint.create(
                waypointJson.get("client_id").getAsString(),
                indexedWaypoint.getIndex(),
                deliveries,
                operatingHours)
                .setName(JsonUtils.getStringOrNull(waypointJson, "name"))
                .setAddress(Optional.ofNullable(JsonUtils.getStringOrNull(waypointJson, "address")))
                .setCustomerId(JsonUtils.getStringOrNull(waypointJson, "customer_id"))
                .setLocation(Optional.ofNullable(JsonUtils.getJsonObject(waypointJson, "location"))
                        .map(FlowRouteAdapter::parseLocation))
                .setServiceTimeInSeconds(Optional.ofNullable(JsonUtils.getLong(waypointJson, "service_time")));
    }
}
