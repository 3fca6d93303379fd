/*
 * Static mappers between the SDK's route, delivery, warehouse, vehicle, location and device models
 * and the Gson JSON used on the network. Writers build a Guava ImmutableMap and convert it with
 * JsonUtils.toJsonObject, and readers pull fields with the JsonUtils getters and feed model
 * builders. Route, delivery and waypoint times travel as whole epoch seconds and are divided or
 * multiplied by 1000 at the boundary, while timestamped locations keep milliseconds. Nested parts
 * are delegated to WaypointJsonFunction, WaypointParser, VehicleMetaParser and the warehouse
 * helpers here, and readers pass ignoreErrors on to the checked builders.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.android.sdk.models.UniqueIdHolder;
import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.network.route.Route2;
import io.foxtrot.android.sdk.network.route.RouteAttempt;
import io.foxtrot.android.sdk.network.route.Vehicle2;
import io.foxtrot.android.sdk.network.route.Warehouse2;
import io.foxtrot.android.sdk.network.route.Waypoint2;
import io.foxtrot.android.sdk.operations.models.DiagnosticBatch;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.LocationDataSource;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.InternalVehicle;
import io.foxtrot.common.core.models.route.WarehouseTerminus;
import io.foxtrot.common.core.models.route.version.RouteVersionFactory;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.OptionalObjectMap;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonNull;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.List;

import io.foxtrot.common.core.utils.JsonUtils;

import org.joda.time.DateTime;
import org.joda.time.base.BaseDateTime;

import static io.foxtrot.common.core.utils.ClockUtils.fromMillis;
import static io.foxtrot.common.core.utils.JsonUtils.getBoolean;
import static io.foxtrot.common.core.utils.JsonUtils.getDouble;
import static io.foxtrot.common.core.utils.JsonUtils.getInteger;
import static io.foxtrot.common.core.utils.JsonUtils.getJsonObject;
import static io.foxtrot.common.core.utils.JsonUtils.getLong;
import static io.foxtrot.common.core.utils.JsonUtils.getStringOrNull;
import static io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull;
import static io.foxtrot.common.core.utils.JsonUtils.optionalToJson;
import static io.foxtrot.common.core.utils.JsonUtils.toJsonObject;

/**
 * Converts route, location and device models to and from their JSON form.
 */
public class ModelJsonConverter {

    /**
     * Every value except the extra json is put unwrapped, so those getters must not return null,
     * because ImmutableMap throws on null values. A missing extra becomes JSON null.
     */
    public static JsonObject deviceInfoToJson(final DeviceInfo deviceInfo) {
        return io.foxtrot.common.core.utils.JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
                .put("installation_nonce", deviceInfo.getInstallationNonce())
                .put("location_services_enabled", deviceInfo.isLocationServicesEnabled())
                .put("notifications_enabled", deviceInfo.isNotificationsEnabled())
                .put("wifi_enabled", deviceInfo.isWifiEnabled())
                .put("carrier", deviceInfo.getCarrier())
                .put("os_version", deviceInfo.getOsVersion())
                .put("device_model", deviceInfo.getDeviceModel())
                .put("device_brand", deviceInfo.getDeviceBrand())
                .put("json", nullToJsonNull(deviceInfo.getExtra().orElse(null)))
                .put("api_level", deviceInfo.getApiLevel())
                .put("google_play_services_version", deviceInfo.getGooglePlayServicesVersion())
                .build());
    }

    /**
     * Writes a delivery attempt for upload. A missing location becomes an explicit JsonNull, and a
     * delivery code, if present, is mapped by DeliveryCodeMapper. status uses the enum's toString,
     * and timestamp is truncated to seconds, so 5999 ms gives 5.
     */
    public static JsonObject deliveryToJson(final DeliveryAttempt2 attempt) {
        JsonElement locationJson = attempt.getLocation()
                .<JsonElement>map(ModelJsonConverter::locationToJson)
                .orElseGet(JsonNull::new);

        Optional<?> codeInteger = Optional.ofNullable(attempt.getDeliveryCode())
                .map(DeliveryCodeMapper.INSTANCE);

        return io.foxtrot.common.core.utils.JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
                .put("id", nullToJsonNull(attempt.getFoxId()))
                .put("client_id", attempt.getId())
                .put("is_valid", attempt.isValid())
                .put("notes", nullToJsonNull(attempt.getNotes()))
                .put("status", attempt.getStatus().toString())
                .put("timestamp", attempt.getTimestamp().getMillis() / 1000)
                .put("location", locationJson)
                .put("route_version", attempt.routeVersion())
                .put("visible_route_version", nullToJsonNull(Optional.ofNullable(attempt.getVisibleRouteVersion()).map(RouteVersionFactory::toInteger).orElse(null)))
                .put("quantity", nullToJsonNull(attempt.getQuantity()))
                .put("delivery_code", nullToJsonNull(codeInteger.orElse(null)))
                .build());
    }

    /**
     * Wraps one page of a diagnostic batch: the paging fields sit at top level, and the batch data
     * is converted to a nested object under data.
     */
    public static JsonObject pageToJson(DiagnosticBatch page) {
        ImmutableMap.Builder<String, Object> mapBuilder = ImmutableMap.builder();

        mapBuilder.put("request_id", page.getRequestId());
        mapBuilder.put("batch_id", page.getBatchId());
        mapBuilder.put("type", page.getType());
        mapBuilder.put("timestamp", page.getTimestamp());
        mapBuilder.put("page", page.getPage());
        mapBuilder.put("total_pages", page.getTotalPages());
        mapBuilder.put("data", io.foxtrot.common.core.utils.JsonUtils.toJsonObject(page.getData()));

        return toJsonObject(mapBuilder.build());
    }

    /**
     * Reads a delivery attempt in the shape deliveryToJson writes, then builds it with
     * buildChecked so that ignoreErrors decides how invalid data is handled.
     */
    public static RouteAttempt deliveryFromJson(final JsonObject deliveryJson, boolean ignoreErrors) {
        Long foxId = getLong(deliveryJson, "id");
        String id = deliveryJson.get("client_id").getAsString();
        Boolean isValid = JsonUtils.getBoolean(deliveryJson, "is_valid");
        String notes = getStringOrNull(deliveryJson, "notes");
        String status = deliveryJson.get("status").getAsString();

        JsonElement routeVersionElement = deliveryJson.get("route_version");
        // An explicit JSON null route version maps to -2. The key itself must be present, because
        // get on a missing key gives null rather than a JsonNull.
        Integer routeVersion = routeVersionElement instanceof JsonNull ? -2 : routeVersionElement.getAsInt();
        // Converts seconds back to milliseconds, so 12 becomes 12000.
        Long time = deliveryJson.get("timestamp").getAsLong() * 1000L;
        Integer visibleRouteVersion = getInteger(deliveryJson, "visible_route_version");
        Double quantity = getDouble(deliveryJson, "quantity");
        Optional<io.foxtrot.common.core.models.route.DeliveryCode> deliveryCodeJson = Optional.ofNullable(getJsonObject(deliveryJson, "delivery_code"))
                .map(DeliveryCodeParser.INSTANCE);
        Optional<Location> location = Optional.ofNullable(getJsonObject(deliveryJson, "location")).map(ModelJsonConverter::locationFromJson);

        // An unknown status string falls back to FAILED instead of failing the parse.
        DeliveryStatus s = DeliveryStatus.fromString(status).orElse(DeliveryStatus.FAILED);

        return new RouteAttempt.Builder()
                .setFoxId(foxId)
                .setId(id)
                .setValid(isValid)
                .setRouteVersion(routeVersion)
                .setTimestamp(ClockUtils.fromMillis(time))
                .setStatus(s)
                .setNotes(Optional.ofNullable(notes))
                .setLocation(location)
                .setDeliveryCode(deliveryCodeJson)
                .setVisibleRouteVersionNumber(Optional.ofNullable(visibleRouteVersion))
                .setQuantity(Optional.ofNullable(quantity))
                .buildChecked(ignoreErrors);
    }

    /**
     * Both latitude and longitude are required; any other keys are ignored.
     */
    public static Location locationFromJson(final JsonObject locationJson) {
        return Location.create(
                locationJson.get("latitude").getAsDouble(),
                locationJson.get("longitude").getAsDouble()
        );
    }

    /**
     * Builds a route from server JSON. Waypoints are parsed in order with the same ignoreErrors
     * flag, which is also passed to the final build.
     */
    public static Route2 routeFromJson(final JsonObject routeJson, boolean ignoreErrors) {
        Long foxId = getLong(routeJson, "id");
        String id = routeJson.get("client_id").getAsString();
        String name = getStringOrNull(routeJson, "name");
        Integer version = routeJson.get("version").getAsInt();
        Boolean finalized = JsonUtils.getBoolean(routeJson, "is_finalized");
        // start_time arrives in seconds and is scaled to milliseconds before conversion.
        DateTime startTime = fromMillis(routeJson.get("start_time").getAsLong() * 1000L);
        // is_optimizable is read with getAsBoolean and is therefore required, while is_finalized
        // goes through a nullable getter.
        boolean isOptimizable = routeJson.get("is_optimizable").getAsBoolean();
        // When getBoolean yields null, the route is treated as already started.
        Boolean hasRouteStarted = Optional.ofNullable(getBoolean(routeJson, "has_route_started")).orElse(true);

        List<Waypoint2> waypoints = Stream.of(routeJson.getAsJsonArray("waypoints").iterator())
                .map(new WaypointParser(ignoreErrors))
                .collect(StreamCollectors.toList());

        // Both warehouse objects are read unconditionally, so each key must be present.
        Warehouse2 startingWarehouse = warehouseFromJson(routeJson.getAsJsonObject("starting_warehouse"));
        Warehouse2 endingWarehouse = warehouseFromJson(routeJson.getAsJsonObject("ending_warehouse"));
        // The vehicle is optional and is parsed by VehicleMetaParser only when getJsonObject
        // yields an object.
        Optional<Vehicle2> vehicle = Optional.ofNullable(getJsonObject(routeJson, "vehicle")).map(VehicleMetaParser.INSTANCE);

        Optional<String> remainingRoutePolyline = Optional.ofNullable(
                getStringOrNull(routeJson, "remaining_route_polyline")
        );

        return Route2.builder()
                .setFoxId(foxId)
                .setId(id)
                .setStartTime(startTime)
                .setName(name)
                .setVersion(version)
                .setFinished(finalized)
                .setWaypoints(waypoints)
                .setStartingWarehouse(startingWarehouse)
                .setEndingWarehouse(endingWarehouse)
                .setVehicle(vehicle)
                .setRemainingRoutePolyline(remainingRoutePolyline)
                .setOptimizable(isOptimizable)
                .setRouteStarted(hasRouteStarted)
                .build(ignoreErrors);
    }

    /**
     * Wire names for location sources. SOURCE_BY_NAME is the inverse of this map, and the two must
     * change together so that a written data_source reads back as the same enum value.
     */
    private static final ImmutableMap<LocationDataSource, String> SOURCE_NAMES = ImmutableMap.of(
            LocationDataSource.ANDROID, "Android",
            LocationDataSource.ANDROID_NETWORK, "AndroidNetwork",
            LocationDataSource.ANDROID_GPS, "AndroidGps"
    );

    /**
     * Looking up a name that is not listed here gives null, and that null is then set as the data
     * source.
     */
    private static final ImmutableMap<String, LocationDataSource> SOURCE_BY_NAME = ImmutableMap.of(
            "Android", LocationDataSource.ANDROID,
            "AndroidNetwork", LocationDataSource.ANDROID_NETWORK,
            "AndroidGps", LocationDataSource.ANDROID_GPS
    );

    /**
     * Reverse of timestampedLocationToJson. The outer object holds data_source and a location
     * object whose timestamp stays in milliseconds. accuracy and the signal fields are read from
     * the nested meta object, and the remaining optional fields come from the location itself.
     */
    public static TimestampedLocation timestampedLocationFromJson(final JsonObject json) {
        JsonObject locationJson = json.getAsJsonObject("location");

        // The auth token is not part of the JSON, so a fixed literal is set in its place.
        final TimestampedLocation.Builder builder = TimestampedLocation.builder()
                .setTimestamp(fromMillis(locationJson.get("timestamp").getAsLong()))
                .setLocation(Location.create(
                        locationJson.get("latitude").getAsDouble(),
                        locationJson.get("longitude").getAsDouble()))
                .setSequence(locationJson.get("sequence").getAsInt())
                .setNonce(locationJson.get("nonce").getAsInt())
                .setAuthToken("faux_token")
                .setLocationDataSource(SOURCE_BY_NAME.get(json.get("data_source").getAsString()));

        // Each optional field is set only when its getter yields a value, and is otherwise left
        // unset on the builder.
        Optional.ofNullable(getDouble(locationJson, "altitude"))
                .ifPresent(builder::setAltitude);

        Optional.ofNullable(getLong(locationJson, "gps_timestamp"))
                .ifPresent(builder::setGpsTimestamp);

        // meta must be present as an object, since accuracy, signal_strength and signal_type are
        // all read from it.
        Optional.ofNullable(getDouble(locationJson.getAsJsonObject("meta"), "accuracy"))
                .ifPresent(builder::setAccuracy);

        Optional.ofNullable(getDouble(locationJson, "bearing"))
                .ifPresent(builder::setBearing);

        Optional.ofNullable(getDouble(locationJson, "speed"))
                .ifPresent(builder::setSpeed);

        Optional.ofNullable(getInteger(locationJson.getAsJsonObject("meta"), "signal_strength"))
                .ifPresent(builder::setSignalStrength);

        Optional.ofNullable(getStringOrNull(locationJson.getAsJsonObject("meta"), "signal_type"))
                .ifPresent(builder::setSignalType);

        return builder.build();
    }

    /**
     * Reads a warehouse terminus. location is taken only when the key exists and is not JSON null,
     * so either form of absence leaves it unset.
     */
    public static Warehouse2 warehouseFromJson(final JsonElement warehouseJson) {
        Optional<Location> location = Optional.empty();
        if (warehouseJson.getAsJsonObject().has("location")
                && !(warehouseJson.getAsJsonObject().get("location") instanceof JsonNull)) {
            location = Optional.of(locationFromJson(
                    warehouseJson.getAsJsonObject().getAsJsonObject("location")));
        }

        // orElse evaluates its argument first, so getUniqueId runs on every call even when
        // client_id is present; the fresh id is used only when client_id is missing.
        String id = Optional.ofNullable(
                        getStringOrNull(warehouseJson, "client_id")).
                orElse(UniqueIdHolder.getUniqueId());

        Long timeFromPrevious = getLong(warehouseJson, "time_from_previous_wp");
        Long distanceFromPrevious = getLong(warehouseJson, "distance_from_previous_wp");
        // A numeric eta is mapped to a DateTime by TimestampSecondsMapper, and an absent eta gives
        // null.
        DateTime eta = Optional.ofNullable(getLong(warehouseJson, "eta"))
                .map(TimestampSecondsMapper.INSTANCE)
                .orElse(null);

        Warehouse2.Builder warehouseBuilder = Warehouse2.builder()
                .setId(id)
                .setName(getStringOrNull(warehouseJson, "name"))
                .setAddress(getStringOrNull(warehouseJson, "address"))
                .setEta(eta)
                .setDistanceInMetersFromPreviousWaypoint(distanceFromPrevious)
                .setTimeInSecondsFromPreviousWaypoint(timeFromPrevious);

        // setLocation is skipped when no location was read.
        if (location.isPresent()) {
            warehouseBuilder.setLocation(location.get());
        }

        return warehouseBuilder.build();
    }

    /**
     * new BigDecimal(double) keeps the exact binary value of the double, so 0.1 is written with
     * many digits (0.1000000000000000055511...) rather than as 0.1.
     */
    public static JsonObject locationToJson(final Location location) {
        return io.foxtrot.common.core.utils.JsonUtils.toJsonObject(
                ImmutableMap.<String, Object>of(
                        "latitude", new BigDecimal(location.getLatitude()),
                        "longitude", new BigDecimal(location.getLongitude())
                )
        );
    }

    /**
     * Each activity is mapped by RouteMetaMapper, and the resulting list is placed under
     * route_activities.
     */
    public static JsonObject routeActivitiesToJson(final List<TemporalRouteMeta> activities) {
        return io.foxtrot.common.core.utils.JsonUtils.toJsonObject(
                ImmutableMap.<String, Object>of(
                        "route_activities", Stream.of(activities)
                                .map(RouteMetaMapper.INSTANCE)
                                .collect(StreamCollectors.toList())));
    }

    /**
     * Mirror of routeFromJson: waypoints go through WaypointJsonFunction, warehouses through
     * warehouseToJson (which accepts null), and the vehicle through optionalToJson. start_time is
     * truncated to seconds.
     */
    public static JsonObject routeToJson(final InternalRoute route) {
        List<JsonObject> waypointsJson = Stream.of(route.getInternalWaypoints())
                .map(WaypointJsonFunction.INSTANCE)
                .collect(StreamCollectors.toList());

        return io.foxtrot.common.core.utils.JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
                .put("id", io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull(route.getFoxId()))
                .put("client_id", route.getId())
                .put("start_time", route.getStartTime().getMillis() / 1000)
                .put("version", route.getVersion())
                .put("is_finalized", route.isFinished())
                .put("name", io.foxtrot.common.core.utils.JsonUtils.nullToJsonNull(route.getName()))
                .put("starting_warehouse", warehouseToJson(route.getStartingWarehouse()))
                .put("ending_warehouse", warehouseToJson(route.getEndingWarehouse()))
                .put("waypoints", waypointsJson)
                .put("vehicle", optionalToJson(route.getVehicle()
                        .map(ModelJsonConverter::vehicleToJson)))
                .put("is_optimizable", route.isOptimizable())
                .put("has_route_started", route.hasRouteStarted())
                .build());
    }

    /**
     * Only the optional fields named in fieldset are considered, and putIfPresent then decides on
     * each value. accuracy and the signal fields go into a nested meta map, while bearing, speed,
     * altitude and gps_timestamp sit beside latitude and longitude, matching what
     * timestampedLocationFromJson reads.
     */
    public static JsonObject timestampedLocationToJson(final TimestampedLocation location,
                                                       final EnumSet<TimestampedLocation.OptionalField> fieldset) {
        OptionalObjectMap metaMap = new OptionalObjectMap();

        if (fieldset.contains(TimestampedLocation.OptionalField.ACCURACY)) {
            metaMap.putIfPresent("accuracy", location.getAccuracy());
        }

        if (fieldset.contains(TimestampedLocation.OptionalField.SIGNAL_STRENGTH)) {
            metaMap.putIfPresent("signal_strength", location.getSignalStrength());
        }

        if (fieldset.contains(TimestampedLocation.OptionalField.SIGNAL_TYPE)) {
            metaMap.putIfPresent("signal_type", location.getSignalType());
        }

        OptionalObjectMap topLevelOptionals = new OptionalObjectMap();

        if (fieldset.contains(TimestampedLocation.OptionalField.BEARING)) {
            topLevelOptionals.putIfPresent("bearing", location.getBearing());
        }

        if (fieldset.contains(TimestampedLocation.OptionalField.SPEED)) {
            topLevelOptionals.putIfPresent("speed", location.getSpeed());
        }

        if (fieldset.contains(TimestampedLocation.OptionalField.ALTITUDE)) {
            topLevelOptionals.putIfPresent("altitude", location.getAltitude());
        }

        if (fieldset.contains(TimestampedLocation.OptionalField.GPS_TIMESTAMP)) {
            topLevelOptionals.putIfPresent("gps_timestamp", location.getGpsTimestamp());
        }

        // topLevelOptionals must not repeat a fixed key such as timestamp, because
        // ImmutableMap.Builder.build throws on duplicate keys. timestamp stays in milliseconds
        // here.
        final ImmutableMap<String, Object> locationMap = ImmutableMap.<String, Object>builder()
                .put("timestamp", location.getTimestamp().getMillis())
                .put("latitude", location.getLocation().getLatitude())
                .put("longitude", location.getLocation().getLongitude())
                .put("sequence", location.getSequence())
                .put("nonce", location.getNonce())
                .put("meta", ImmutableMap.builder().putAll(metaMap).build())
                .putAll(topLevelOptionals)
                .build();

        // A data source with no entry in SOURCE_NAMES gives null, which ImmutableMap.of rejects
        // with an exception.
        final ImmutableMap<String, Object> postMap = ImmutableMap.of(
                "data_source", SOURCE_NAMES.get(location.getLocationDataSource()),
                "location", locationMap
        );

        return toJsonObject(postMap);
    }

    /**
     * The plate number is written as vehicle_external_id and must not be null; a missing Fox id
     * becomes JSON null.
     */
    public static JsonObject vehicleToJson(final InternalVehicle vehicle) {
        return io.foxtrot.common.core.utils.JsonUtils.toJsonObject(
                ImmutableMap.<String, Object>of(
                        "vehicle_external_id", vehicle.getPlateNumber(),
                        "id", nullToJsonNull(vehicle.getFoxId())
                )
        );
    }

    /**
     * A null warehouse gives JsonNull instead of an object, so routes without a terminus still
     * serialize.
     */
    public static JsonElement warehouseToJson(final WarehouseTerminus warehouse) {
        if (warehouse == null) {
            return new JsonNull();
        }

        // The location is passed straight to locationToJson, so any warehouse that is present must
        // have one.
        final Location location = warehouse.getLocation();

        // eta is written as epoch milliseconds, unlike the seconds used for route start and
        // delivery timestamps.
        return io.foxtrot.common.core.utils.JsonUtils.toJsonObject(
                ImmutableMap.<String, Object>builder()
                        .put("client_id", warehouse.getId())
                        .put("location", locationToJson(location))
                        .put("address", nullToJsonNull(warehouse.getAddress()))
                        .put("name", nullToJsonNull(warehouse.getName()))
                        .put("eta", nullToJsonNull(Optional.ofNullable(warehouse.getEta()).map(BaseDateTime::getMillis).orElse(null)))
                        .put("distance_from_previous_wp", nullToJsonNull(warehouse.getDistanceInMetersFromPreviousWaypoint()))
                        .put("time_from_previous_wp", nullToJsonNull(warehouse.getTimeInSecondsFromPreviousWaypoint()))
                        .build()
        );
    }

}
