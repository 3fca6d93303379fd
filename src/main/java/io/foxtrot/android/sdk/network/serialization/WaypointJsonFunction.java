/*
 * Serializes one internal waypoint for the network by composing the other mappers. Each
 * operating-hours window goes through OperatingHoursJsonFunction, each delivery through
 * ItemMapper, the ETA through EtaSecondsFunction, and the location through
 * ModelJsonConverter.locationToJson. Nullable scalars are passed through nullToJsonNull because
 * ImmutableMap rejects null values. routeToJson applies this singleton to every waypoint of a
 * route.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.List;

import static io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull;

public final class WaypointJsonFunction implements Function<InternalWaypoint, JsonObject> {
    public static final WaypointJsonFunction INSTANCE = new WaypointJsonFunction();

    @Override
    public JsonObject apply(final InternalWaypoint waypoint) {
        final Location waypointLocation = waypoint.getLocation();
        // Operating hours and deliveries keep their source order, and an empty collection gives an
        // empty JSON list.
        final List<JsonObject> operatingHoursJson = Stream.of(waypoint.getOperatingHours())
                .map(OperatingHoursJsonFunction.INSTANCE)
                .collect(StreamCollectors.toList());
        final List<JsonObject> deliveriesJson = Stream.of(waypoint.getInternalDeliveries())
                .map(ItemMapper.INSTANCE)
                .collect(StreamCollectors.toList());
        // A null ETA leaves the Optional empty, so the eta key receives nullToJsonNull(null); a
        // present ETA becomes whole seconds.
        final Optional<Long> eta = Optional.ofNullable(waypoint.getEta())
                .map(EtaSecondsFunction.INSTANCE);

        // client_id and external_id are put unwrapped, so getId and getCustomerId must not return
        // null, or ImmutableMap throws. location goes through optionalToJson, so a null waypoint
        // location is allowed.
        return io.foxtrot.common.core.utils.JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
                .put("id", io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull(waypoint.getFoxId()))
                .put("client_id", waypoint.getId())
                .put("service_time", io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull(waypoint.getServiceTimeInSeconds()))
                .put("time_from_previous_wp", io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull(waypoint.getTimeInSecondsFromPreviousWaypoint()))
                .put("distance_from_previous_wp", io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull(waypoint.getDistanceInMetersFromPreviousWaypoint()))
                .put("eta", nullToJsonNull(eta.isPresent() ? eta.get() : null))
                .put("operating_hours", operatingHoursJson)
                .put("deliveries", deliveriesJson)
                .put("address", io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull(waypoint.getAddress()))
                .put("name", io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull(waypoint.getName()))
                .put("external_id", waypoint.getCustomerId())
                .put("location", io.foxtrot.common.core.utils.JsonUtils.optionalToJson(Optional.ofNullable(waypointLocation).map(ModelJsonConverter::locationToJson)))
                .put("contact_email", nullToJsonNull(waypoint.getContactEmail()))
                .put("contact_phone", nullToJsonNull(waypoint.getContactPhone()))
                .put("contact_name", nullToJsonNull(waypoint.getContactName()))
                .put("waiting_time", nullToJsonNull(waypoint.getWaitingTimeInSeconds()))
                .build());
    }

    private WaypointJsonFunction() {

    }
}
