/*
 * Builds the JSON body for a route import: a single top-level "route" object holding the route
 * fields, the start and end warehouses, the waypoints and an optional vehicle. Waypoints are
 * written by RouteStopWriter, which uses OperatingHoursWriter and DeliveryWriter and calls back
 * into locationJson for each stop's coordinates. A warehouse is either JSON null, for a stub
 * terminus, or an object whose external_id is a SHA-256 hash of its name, address and rounded
 * coordinates. All methods are static and share only the coordinate formatter.
 */
package io.foxtrot.android.sdk.network.requests.routejson;

import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.WarehouseTerminus;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonNull;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.base.Charsets;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.hash.Hashing;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class RouteJsonEncoder {
  /**
   * Shared formatter for the hashed coordinates: at most four decimals with trailing zeros
   * dropped, so 12.5 yields "12.5" and 12.34561 yields "12.3457".
   */
  private static final DecimalFormat coordinateFormat;
  public static final int ZERO = 0;

  static {
    // Locale.US fixes the decimal separator to a dot, so the hash input does not change with the
    // device locale.
    coordinateFormat = new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US));
    // CEILING rounds toward positive infinity, so -12.34561 becomes "-12.3456", not "-12.3457".
    coordinateFormat.setRoundingMode(RoundingMode.CEILING);
  }

  private static JsonObject buildLocationJson(Location location) {
    return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
      "latitude", location.getLatitude(),
      "longitude", location.getLongitude()
    ));
  }

  public static JsonObject routeJson(final InternalRoute optimizedRoute) {
    JsonArray waypoints = new JsonArray();
    Stream.of(optimizedRoute.getInternalWaypoints()).forEach(new RouteStopWriter(waypoints));

    // The route id must be non-null because ImmutableMap rejects null values; the name is passed
    // through nullToJsonNull instead of being put directly.
    return JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
      "route", JsonUtils.toJsonObject(ImmutableMap.<String, Object>builder()
        .put("activate_after_successful_import", true)
        .put("client_id", optimizedRoute.getId())
        .put("start_time", optimizedRoute.getStartTime().getMillis() / 1000) //millis -> seconds
        .put("name", JsonUtils.nullToJsonNull(optimizedRoute.getName()))
        .put("start_warehouse", warehouseJson(optimizedRoute.getStartingWarehouse()))
        .put("end_warehouse", warehouseJson(optimizedRoute.getEndingWarehouse()))
        .put("waypoints", waypoints)
        .put("vehicle", JsonUtils.optionalToJson(optimizedRoute.getVehicle().map(ModelJsonConverter::vehicleToJson)))
        .build())
    ));
  }

  /**
   * Returns JSON null for a stub terminus; otherwise String.valueOf makes a null name or address
   * hash as the text "null", and the digest is rendered as lowercase hex.
   */
  private static JsonElement warehouseJson(WarehouseTerminus warehouse) {
    if (warehouse.isStub()) {
      return new JsonNull();
    }

    // external id is a SHA-256 of name, address and coordinates rounded up to 4 decimals
    ImmutableMap.Builder<String, Object> warehouseBuilder = ImmutableMap.<String, Object>builder()
      .put("external_id", Hashing.sha256().newHasher()
        .putString(String.valueOf(warehouse.getName()), Charsets.UTF_8)
        .putString(String.valueOf(warehouse.getAddress()), Charsets.UTF_8)
        .putString(coordinateFormat.format(warehouse.getLocation().getLatitude()), Charsets.UTF_8)
        .putString(coordinateFormat.format(warehouse.getLocation().getLongitude()), Charsets.UTF_8)
        .hash().toString())
      .put("location", buildLocationJson(warehouse.getLocation()))
      .put("name", JsonUtils.nullToJsonNull(warehouse.getName()))
      .put("address", JsonUtils.nullToJsonNull(warehouse.getAddress()));

    return JsonUtils.toJsonObject(warehouseBuilder.build());
  }

  /**
   * Public entry to the private location builder; RouteStopWriter maps each stop's location
   * through it.
   */
  public static JsonObject locationJson(final Location location) {
    return buildLocationJson(location);
  }
}
