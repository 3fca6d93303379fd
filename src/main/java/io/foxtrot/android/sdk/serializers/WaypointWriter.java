package io.foxtrot.android.sdk.serializers;

import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.models.route.OptimizedOperatingHours;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

/*
 * Append a waypoint of a route, with its deliveries and operating hours, to a JSON array.
 */
public final class WaypointWriter implements Consumer<InternalWaypoint> {
    public final FlowRouteAdapter adapter;
    public final JsonArray waypoints;

    public WaypointWriter(FlowRouteAdapter adapter, JsonArray waypoints) {
        this.adapter = adapter;
        this.waypoints = waypoints;
    }

    @Override
    public final void accept(InternalWaypoint waypoint) {
        final JsonArray deliveries = new JsonArray();
        for (InternalDelivery delivery : waypoint.getInternalDeliveries()) {
            deliveries.add(JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                    "client_id", delivery.getId(),
                    "product", JsonUtils.nullToJsonNull(delivery.getProduct()),
                    "quantity", JsonUtils.nullToJsonNull(delivery.getQuantity()))));
        }
        final JsonArray operatingHours = new JsonArray();
        for (OptimizedOperatingHours hours : waypoint.getOperatingHours()) {
            operatingHours.add(JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                    "start", hours.getStart().getMillis(),
                    "end", hours.getEnd().getMillis())));
        }
        waypoints.add(JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
                .put("client_id", waypoint.getId())
                .put("name", JsonUtils.nullToJsonNull(waypoint.getName()))
                .put("address", JsonUtils.nullToJsonNull(waypoint.getAddress()))
                .put("customer_id", JsonUtils.nullToJsonNull(waypoint.getCustomerId()))
                .put("location", JsonUtils.nullToJsonNull(
                        waypoint.getLocation() == null ? null : FlowRouteAdapter.locationToJson(waypoint.getLocation())))
                .put("service_time", JsonUtils.nullToJsonNull(waypoint.getServiceTimeInSeconds()))
                .put("deliveries", deliveries)
                .put("operating_hours", operatingHours)
                .build()));
    }
}
