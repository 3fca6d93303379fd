/*
 * Builds a Waypoint2 from one waypoint JSON object. Scalar members are read directly, while nested
 * parts are handed off: eta to EtaToDateMapper, location to ModelJsonConverter.locationFromJson,
 * each operating-hours entry to OperatingHoursParser and each delivery to ItemFromJsonFunction.
 * The constructor's flag goes both to the delivery parser and to the final build call.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.android.sdk.network.route.TimeWindow;
import io.foxtrot.android.sdk.network.route.Waypoint2;
import io.foxtrot.android.sdk.network.route.RouteAttempts;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;

import org.joda.time.DateTime;
import java.util.List;

/**
 * Parse a model Waypoint from JSON.
 */
public final class WaypointParser implements Function<JsonElement, Waypoint2> {
  /**
   * Passed unchanged to ItemFromJsonFunction and to Waypoint2.Builder.build; nothing else here
   * reads it.
   */
  public final boolean flag;

  public WaypointParser(final boolean flag) {
    this.flag = flag;
  }

  @Override
  public Waypoint2 apply(final JsonElement wpJson) {
    final JsonObject json = wpJson.getAsJsonObject();
    final Long wpId = JsonUtils.getLong(json, "id");
    // client_id, name and external_id are required: a missing member makes get return null and
    // getAsString throw.
    final String clientId = json.get("client_id").getAsString();
    String address = JsonUtils.getStringOrNull(json, "address");
    String wpName = json.get("name").getAsString();
    String fcCustomerId = json.get("external_id").getAsString();
    Optional<Long> serviceTime = Optional.ofNullable(JsonUtils.getLong(json, "service_time"));
    Long timeFromPrevWp = JsonUtils.getLong(json, "time_from_previous_wp");
    Long distanceFromPrevWp = JsonUtils.getLong(json, "distance_from_previous_wp");
    // eta is optional; when present, its seconds value becomes a DateTime.
    Optional<DateTime> eta = Optional.ofNullable(JsonUtils.getLong(json, "eta"))
        .map(EtaToDateMapper.INSTANCE);

    Optional location = Optional.ofNullable(JsonUtils.getJsonObject(json, "location"))
            .map(ModelJsonConverter::locationFromJson);

    // Unlike deliveries, operating_hours has no default; if absent, getAsJsonArray returns null
    // and the stream below throws.
    JsonArray operatingHoursJson = json.getAsJsonArray("operating_hours");


    final List<TimeWindow> timeWindows = Stream.of(operatingHoursJson.iterator())
        .map(OperatingHoursParser.INSTANCE)
        .collect(StreamCollectors.toList());

    // A missing deliveries member yields an empty list rather than an error.
    JsonArray deliveries = Optional.ofNullable(json.getAsJsonArray("deliveries"))
        .orElse(new JsonArray());

    // Entries keep their array order, and each one is parsed with this instance's flag.
    final List<RouteAttempts> parsedDeliveryList = Stream.of(deliveries.iterator())
        .map(new ItemFromJsonFunction(flag))
        .collect(StreamCollectors.toList());


    final String contactEmail = JsonUtils.getStringOrNull(json, "contact_email");
    final String contactPhone = JsonUtils.getStringOrNull(json, "contact_phone");
    final String contactName = JsonUtils.getStringOrNull(json, "contact_name");

    Optional<Long> waitingTime = Optional.ofNullable(JsonUtils.getLong(json, "waiting_time"));

    Waypoint2.Builder wpBuilder = Waypoint2.builder();
    wpBuilder.setFoxId(wpId);
    wpBuilder.setId(clientId);
    wpBuilder.setCustomerId(fcCustomerId);
    wpBuilder.setName(wpName);
    // Address is wrapped in Optional, while the contact fields below are passed as plain, possibly
    // null strings.
    wpBuilder.setAddress(Optional.ofNullable(address));
    wpBuilder.setEta(eta);
    wpBuilder.setLocation(location);
    wpBuilder.setServiceTimeInSeconds(serviceTime);
    wpBuilder.setDistanceInMetersFromPreviousWaypoint(distanceFromPrevWp);
    wpBuilder.setTimeInSecondsFromPreviousWaypoint(timeFromPrevWp);
    wpBuilder.setDeliveries(parsedDeliveryList);
    wpBuilder.setTimeWindows(timeWindows);
    wpBuilder.setContactEmail(contactEmail);
    wpBuilder.setContactPhone(contactPhone);
    wpBuilder.setContactName(contactName);
    wpBuilder.setWaitingTimeInSeconds(waitingTime);

    // The same flag reaches build, so a parser instance applies one setting to the waypoint and
    // all of its deliveries.
    return wpBuilder.build(flag);
  }
}
