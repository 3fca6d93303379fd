/*
 * Converts between a DriverRoute (a driver plus a route) and a JSON object holding the route id,
 * start time in epoch millis, name, driver id and name, starting and ending warehouses, a
 * waypoints array and an optional vehicle. Reading builds a FlowRoute with FlowWarehouse ends,
 * passes each waypoint element through IndexingFunction and then WaypointParser, and wraps the
 * route and a Driver in a DriverRoute. Writing walks route.getInternalWaypoints() and lets
 * WaypointWriter append to one shared JsonArray. The static location helpers are also used by
 * RouteAttemptsAdapter for attempt locations.
 */
package io.foxtrot.android.sdk.serializers;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.models.route.FlowWarehouse;
import io.foxtrot.android.sdk.operations.models.DriverRoute;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.WarehouseTerminus;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.IndexingFunction;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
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

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTime;

/*
 * Serializer responsible for converting between a driver's FlowRoute and JSON.
 */
public final class FlowRouteAdapter implements JsonSerializer<DriverRoute>, JsonDeserializer<DriverRoute> {

    /**
     * Both coordinates are required; a missing one makes get return null and getAsDouble throw.
     */
    static Location parseLocation(JsonObject locationJson) {
        return Location.create(
                locationJson.get("latitude").getAsDouble(),
                locationJson.get("longitude").getAsDouble());
    }

    /**
     * "client_id" and "location" are required, while "name" and "address" may be missing or null.
     */
    private FlowWarehouse parseWarehouse(JsonObject warehouseJson) {
        final String id = warehouseJson.get("client_id").getAsString();
        final Location warehouseLocation = parseLocation(warehouseJson.getAsJsonObject("location"));
        // A null result from JsonUtils.getBoolean is replaced by false, so isStub is never null
        // when handed to setIsStub.
        final Boolean isStub = Optional
                .ofNullable(JsonUtils.getBoolean(warehouseJson, "is_stub"))
                .orElse(false);
        return FlowWarehouse.create(id)
                .setLocation(warehouseLocation)
                .setName(JsonUtils.getStringOrNull(warehouseJson, "name"))
                .setAddress(JsonUtils.getStringOrNull(warehouseJson, "address"))
                .setIsStub(isStub);
    }

    static JsonObject locationToJson(Location location) {
        return JsonUtils.toJsonObject(ImmutableMap.of(
                "latitude", location.getLatitude(),
                "longitude", location.getLongitude()));
    }

    /**
     * Writes the same five keys parseWarehouse reads, with a null name or address kept as JSON
     * null, so a warehouse written here can be parsed back.
     */
    private JsonObject warehouseToJson(WarehouseTerminus warehouse) {
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
                .put("client_id", warehouse.getId())
                .put("location", locationToJson(warehouse.getLocation()))
                .put("name", JsonUtils.nullToJsonNull(warehouse.getName()))
                .put("address", JsonUtils.nullToJsonNull(warehouse.getAddress()))
                .put("is_stub", warehouse.isStub())
                .build());
    }

    @Override
    public DriverRoute deserialize(final JsonElement json,
                                   Type typeOfT,
                                   final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject routeObject = json.getAsJsonObject();
        final String id = routeObject.get("client_id").getAsString();
        // start_time is epoch millis, the same unit serialize writes with getMillis().
        final DateTime startTime = ClockUtils.fromMillis(routeObject.get("start_time").getAsLong());
        final String name = JsonUtils.getStringOrNull(routeObject, "name");
        final String driverId = routeObject.get("driver_external_id").getAsString();
        final String driverName = JsonUtils.getStringOrEmpty(routeObject, "driver_name");
        // The vehicle is optional: only an object found under "vehicle" goes through
        // VehicleReader.
        final Optional vehicle = Optional.ofNullable(JsonUtils.getJsonObject(routeObject, "vehicle"))
                .map(VehicleReader.INSTANCE);
        final FlowWarehouse startingWarehouse = parseWarehouse(routeObject.getAsJsonObject("starting_warehouse"));
        final FlowWarehouse endingWarehouse = parseWarehouse(routeObject.getAsJsonObject("ending_warehouse"));
        final Iterator<JsonElement> waypointIterator = routeObject.get("waypoints").getAsJsonArray().iterator();
        // Counter starting at 0 that IndexingFunction is given; the stream walks the array
        // iterator in sequence, so waypoints reach WaypointParser in array order.
        final AtomicInteger idx = new AtomicInteger(0);
        final List waypoints = (List) Stream.of(waypointIterator)
                .map(new IndexingFunction(idx))
                .map(new WaypointParser(this))
                .collect(StreamCollectors.toList());
        // hasStarted and version are fixed here rather than read, and serialize writes neither, so
        // a route read from JSON is always unstarted with version -1.
        final FlowRoute route = FlowRoute.create(id)
                .setName(name)
                .setHasStarted(false)
                .setStartTime(startTime)
                .setVersion(-1)
                .setStartingWarehouse(startingWarehouse)
                .setEndingWarehouse(endingWarehouse)
                .setVehicle(vehicle);
        route.addWaypoints(waypoints);
        final Driver driver = Driver.builder()
                .setId(driverId)
                .setName(driverName)
                .build();
        final DriverRoute.Builder driverRouteBuilder = DriverRoute.builder();
        driverRouteBuilder.setDriver(driver);
        driverRouteBuilder.setRoute(route);
        return driverRouteBuilder.build();
    }

    @Override
    public JsonElement serialize(final DriverRoute src,
                                 final Type typeOfSrc,
                                 final JsonSerializationContext context) {
        final Driver driver = src.getDriver();
        final InternalRoute route = src.getRoute();
        // WaypointWriter fills this array as a side effect of forEach, one entry per internal
        // waypoint in route order, and the filled array goes under "waypoints" below.
        final JsonArray waypoints = new JsonArray();
        Stream.of(route.getInternalWaypoints())
                .forEach(new WaypointWriter(this, waypoints));
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
                .put("client_id", route.getId())
                .put("start_time", route.getStartTime().getMillis())
                .put("name", JsonUtils.nullToJsonNull(route.getName()))
                .put("driver_external_id", driver.getId())
                .put("driver_name", JsonUtils.nullToJsonNull(driver.getName()))
                .put("starting_warehouse", warehouseToJson(route.getStartingWarehouse()))
                .put("ending_warehouse", warehouseToJson(route.getEndingWarehouse()))
                .put("waypoints", waypoints)
                .put("vehicle", JsonUtils.optionalToJson(route.getVehicle().map(VehicleWriter.INSTANCE)))
                .build());
    }
}
