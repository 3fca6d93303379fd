/*
 * Turns each route stop into a JSON object appended to a shared array; RouteJsonEncoder passes one
 * instance to forEach over the route's waypoints. Each stop gets its own nested operating-hours
 * and deliveries arrays, filled by the matching writers, plus an optional location and a service
 * time converted to minutes.
 */
package io.foxtrot.android.sdk.network.requests.routejson;

import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

public final class RouteStopWriter implements Consumer<InternalWaypoint> {
  public final JsonArray stops;

  public RouteStopWriter(JsonArray stops) {
    this.stops = stops;
  }

  @Override
  public void accept(InternalWaypoint stop) {
    // A null service time stays null and ends up as JSON null; otherwise seconds become whole
    // minutes, so 150 s gives 2.
    Long serviceTimeMinutes = Optional.ofNullable(stop.getServiceTimeInSeconds())
      .map(ServiceTimeMinutes.INSTANCE)
      .orElse(null);

    JsonArray operatingHours = new JsonArray();
    Stream.of(stop.getOperatingHours())
      .forEach(new OperatingHoursWriter(operatingHours));

    JsonArray deliveries = new JsonArray();
    Stream.of(stop.getInternalDeliveries())
      .forEach(new DeliveryWriter(deliveries));

    Optional<JsonObject> locationOptional = Optional.ofNullable(stop.getLocation()).map(RouteJsonEncoder::locationJson);

    // The id and customer id are put unwrapped, so ImmutableMap throws if either is null.
    stops.add(JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
      .put("client_id", stop.getId())
      .put("location", JsonUtils.optionalToJson(locationOptional))
      .put("external_id", stop.getCustomerId())
      .put("name", JsonUtils.nullToJsonNull(stop.getName()))
      .put("address", JsonUtils.nullToJsonNull(stop.getAddress()))
      .put("service_time_minutes", JsonUtils.nullToJsonNull(serviceTimeMinutes))
      .put("deliveries", deliveries)
      .put("operating_hours", operatingHours)
      .build()));
  }
}
