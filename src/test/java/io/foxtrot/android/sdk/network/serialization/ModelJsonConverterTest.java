package io.foxtrot.android.sdk.network.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.foxtrot.android.sdk.network.route.Route2;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.InternalDelivery;
import io.foxtrot.common.core.models.route.InternalWaypoint;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the SDK runs without the app's graph
public class ModelJsonConverterTest {

    // a route as GET /v2/route/{foxId}?with_deliveries=true returns it (times in seconds)
    private static final String ROUTE_JSON = "{"
            + "\"id\": 901, \"client_id\": \"route-1\", \"name\": \"Tuesday north\", \"version\": 3,"
            + "\"is_finalized\": false, \"start_time\": 1600000000, \"is_optimizable\": true,"
            + "\"has_route_started\": false, \"remaining_route_polyline\": \"abc\","
            + "\"vehicle\": {\"id\": 77, \"vehicle_external_id\": \"TRUCK-9\"},"
            + "\"starting_warehouse\": {\"client_id\": \"wh-start\", \"name\": \"Depot\", \"address\": \"1 Dock Rd\","
            + "  \"location\": {\"latitude\": 41.5, \"longitude\": -87.25}},"
            + "\"ending_warehouse\": {\"client_id\": \"wh-end\", \"name\": \"Depot\", \"address\": \"1 Dock Rd\","
            + "  \"location\": {\"latitude\": 41.5, \"longitude\": -87.25}, \"eta\": 1600030000,"
            + "  \"distance_from_previous_wp\": 1200, \"time_from_previous_wp\": 300},"
            + "\"waypoints\": [{"
            + "  \"id\": 501, \"client_id\": \"wp-1\", \"name\": \"Corner Store\", \"address\": \"5 Main St\","
            + "  \"external_id\": \"cust-42\", \"service_time\": 120, \"eta\": 1600003600,"
            + "  \"location\": {\"latitude\": 41.6, \"longitude\": -87.3},"
            + "  \"operating_hours\": [{\"start\": 1600000000, \"end\": 1600010000}],"
            + "  \"deliveries\": [{\"id\": 601, \"client_id\": \"del-1\", \"product\": \"Milk\", \"quantity\": 4.0,"
            + "    \"attempts\": [{\"id\": 701, \"client_id\": \"att-1\", \"is_valid\": true, \"notes\": \"left at door\","
            + "      \"status\": \"SUCCESSFUL\", \"route_version\": 3, \"timestamp\": 1600004000, \"quantity\": 4.0}]}]"
            + "}]}";

    @Test
    public void routeFromJson_readsTheServersRoute() {
        Route2 route = ModelJsonConverter.routeFromJson(JsonUtils.parseObject(ROUTE_JSON), false);

        assertEquals(Long.valueOf(901), route.getFoxId());
        assertEquals("route-1", route.getId());
        assertEquals("Tuesday north", route.getName());
        assertEquals(Integer.valueOf(3), route.getVersion());
        assertEquals(1600000000000L, route.getStartTime().getMillis());
        assertFalse(route.hasRouteStarted());
        assertEquals("TRUCK-9", route.getVehicle().get().getPlateNumber());
        assertEquals(Long.valueOf(77), route.getVehicle().get().getFoxId());
        assertEquals("wh-start", route.getStartingWarehouse().getId());
        assertEquals(41.5, route.getStartingWarehouse().getLocation().getLatitude(), 1e-9);
        assertEquals(Long.valueOf(1200), route.getEndingWarehouse().getDistanceInMetersFromPreviousWaypoint());

        assertEquals(1, route.getInternalWaypoints().size());
        InternalWaypoint waypoint = route.getInternalWaypoints().get(0);
        assertEquals("wp-1", waypoint.getId());
        assertEquals(Long.valueOf(501), waypoint.getFoxId());
        assertEquals("cust-42", waypoint.getCustomerId());
        assertEquals(Long.valueOf(120), waypoint.getServiceTimeInSeconds());
        assertEquals(1600003600000L, waypoint.getEta().getMillis());
        assertEquals(1600010000000L, waypoint.getTimeWindows().iterator().next().getEnd().getMillis());

        InternalDelivery delivery = waypoint.getInternalDeliveries().get(0);
        assertEquals("del-1", delivery.getId());
        assertEquals("Milk", delivery.getProduct());
        assertEquals(4.0, delivery.getQuantity(), 1e-9);
        DeliveryAttempt2 attempt = delivery.getOrderedAttempts().get(0);
        assertEquals("att-1", attempt.getId());
        assertEquals(DeliveryStatus.SUCCESSFUL, attempt.getStatus());
        assertEquals("left at door", attempt.getNotes());
        assertEquals(1600004000000L, attempt.getTimestamp().getMillis());
    }

    @Test
    public void routeFromJson_routeNotYetOnTheServer_needsIgnoreErrors() {
        JsonObject json = JsonUtils.parseObject(ROUTE_JSON);
        json.remove("id");

        try {
            ModelJsonConverter.routeFromJson(json, false);
            fail("a route without its server id is accepted");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("foxId"));
        }

        Route2 route = ModelJsonConverter.routeFromJson(json, true);
        assertNull(route.getFoxId());
        assertEquals("route-1", route.getId());
    }

    @Test
    public void routeFromJson_waypointWithoutDeliveries_isRejected() {
        JsonObject json = JsonUtils.parseObject(ROUTE_JSON);
        json.getAsJsonArray("waypoints").get(0).getAsJsonObject().remove("deliveries");

        try {
            ModelJsonConverter.routeFromJson(json, false);
            fail("a waypoint without deliveries is accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("deliveries cannot be empty", expected.getMessage());
        }
    }
}
