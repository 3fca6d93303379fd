package io.foxtrot.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.foxtrot.android.sdk.auth.controllers.LoginCallback;
import io.foxtrot.android.sdk.auth.controllers.LoginError;
import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.route.TransactionRunnerImpl;
import io.foxtrot.android.sdk.route.database.DbRouteRepository;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.Delivery;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.common.core.models.route.Warehouse;
import io.foxtrot.common.core.models.route.Waypoint;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.standin.FoxtrotStandIn;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The routing SDK against the Foxtrot stand-in: token login, route sync, and an attempt through the operation queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoxtrotSDKTest {
  static final String ROUTE = "{\"client_id\": \"route-a\", \"name\": \"Monday north\", \"start_time\": 1700000000,"
      + " \"starting_warehouse\": {\"name\": \"DC\", \"address\": \"1 Dock St\", \"location\": {\"latitude\": 41.9, \"longitude\": -87.6}},"
      + " \"ending_warehouse\": {\"name\": \"DC\", \"address\": \"1 Dock St\", \"location\": {\"latitude\": 41.9, \"longitude\": -87.6}},"
      + " \"waypoints\": [{\"client_id\": \"stop-1\", \"name\": \"Corner shop\", \"external_id\": \"cust-7\","
      + " \"location\": {\"latitude\": 41.8, \"longitude\": -87.7}, \"deliveries\": [{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}]}]}";

  private FoxtrotStandIn server;

  @Before public void startServer() throws Exception {
    server = FoxtrotStandIn.start();
    server.addDriver("acme", "north", "driver-1", "secret");
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void aDriverLoggedInWithATokenGetsTheHeldRouteAnAttemptReachesTheServerAndChangesArePushed() throws Exception {
    long routeId = server.addRoute("driver-1", JsonParser.parseString(ROUTE).getAsJsonObject());
    long deliveryId = server.route(routeId).getAsJsonArray("waypoints").get(0).getAsJsonObject()
        .getAsJsonArray("deliveries").get(0).getAsJsonObject().get("id").getAsLong();

    FoxtrotSDK sdk = setUpSdk(server, ImmutableMap.of());

    Handler main = new Handler(Looper.getMainLooper());
    AtomicReference<Driver> loggedIn = new AtomicReference<>();
    AtomicReference<LoginError> loginError = new AtomicReference<>();
    sdk.registerLoginCallback(new LoginCallback() {
      @Override public Handler getHandler() {
        return main;
      }

      @Override public void onSuccess(Driver driver) {
        loggedIn.set(driver);
      }

      @Override public void onError(LoginError error) {
        loginError.set(error);
      }
    });
    List<OptimizedRoute> changed = routesSeen(sdk);

    logIn(sdk, server);
    waitFor(() -> loggedIn.get() != null || loginError.get() != null);
    assertNull(loginError.get());
    assertEquals("driver-1", loggedIn.get().getId());

    waitFor(() -> changed.stream().anyMatch(route -> "route-a".equals(route.getId())));
    OptimizedRoute route = changed.stream().filter(r -> "route-a".equals(r.getId())).findFirst().get();
    assertEquals("Monday north", route.getName());
    assertEquals("stop-1", route.getWaypoints().get(0).getId());

    sdk.addDeliveryAttempt("stop-1",
        DeliveryAttempt.builder().setStatus(DeliveryStatus.SUCCESSFUL).setNotes("left at the back door").build());
    waitFor(() -> !server.attempts(deliveryId).isEmpty());
    JsonObject attempt = server.attempts(deliveryId).get(0);
    assertEquals("SUCCESSFUL", attempt.get("status").getAsString());
    assertEquals("left at the back door", attempt.get("notes").getAsString());
    assertTrue(attempt.get("is_valid").getAsBoolean());

    // a change made on the server is pushed over PubNub (RouteChangeHandler) and the SDK fetches the new version
    server.changeRoute(routeId, held -> held.addProperty("name", "Monday north (late)"));
    waitFor(() -> changed.stream().anyMatch(r -> "Monday north (late)".equals(r.getName())));
  }

  @Test public void anAttemptThatTheServerRefusesOnceIsRetriedThenSent() throws Exception {
    long routeId = server.addRoute("driver-1", JsonParser.parseString(ROUTE).getAsJsonObject());
    long deliveryId = server.route(routeId).getAsJsonArray("waypoints").get(0).getAsJsonObject()
        .getAsJsonArray("deliveries").get(0).getAsJsonObject().get("id").getAsLong();
    FoxtrotSDK sdk = setUpSdk(server, ImmutableMap.of("sdk.operation.check_pending_operation_interval_in_millis", 500));
    List<OptimizedRoute> changed = routesSeen(sdk);
    logIn(sdk, server);
    waitFor(() -> !changed.isEmpty());

    server.failNext("POST", "/v2/delivery/attempts", 1);
    sdk.addDeliveryAttempt("stop-1", DeliveryAttempt.builder().setStatus(DeliveryStatus.SUCCESSFUL).build());
    waitFor(() -> !server.attempts(deliveryId).isEmpty());
    assertEquals(0, server.failuresLeft("POST", "/v2/delivery/attempts"));
    assertEquals(1, server.attempts(deliveryId).size());
  }

  @Test public void anImportedRouteDeletedOnTheDeviceIsDeletedOnTheServer() throws Exception {
    FoxtrotSDK sdk = setUpSdk(server, ImmutableMap.of("sdk.operation.check_pending_operation_interval_in_millis", 500));
    logIn(sdk, server);
    waitFor(() -> !server.deviceInfos("driver-1").isEmpty());
    Location dock = Location.builder().setLatitude(41.9).setLongitude(-87.6).build();
    String routeId = sdk.addRoute(Route.builder().setName("Imported").setStartTime(new DateTime(1700000000000L))
        .setWarehouse(Warehouse.builder().setName("DC").setAddress("1 Dock St").setLocation(dock).build())
        .addWaypoint(Waypoint.builder().setName("Corner shop").setCustomerId("cust-1").setLocation(dock)
            .addDelivery(Delivery.builder().setProduct("Crate").setQuantity(1.0).build()).build())
        .build());
    // the route is deleted once it holds the server's id
    DbRouteRepository routes = DbRouteRepository.create(TransactionRunnerImpl.create(RuntimeEnvironment.getApplication()));
    waitFor(() -> routes.findRoute(routeId).map(FlowRoute::getFoxId).isPresent());

    sdk.deleteRoute(routeId);
    long serverId = server.routeIds("driver-1").get(0);
    waitFor(() -> server.isRouteDeleted(serverId));
  }

  /** The routes that the SDK hands its route listeners from now on. */
  private static List<OptimizedRoute> routesSeen(FoxtrotSDK sdk) {
    List<OptimizedRoute> changed = new CopyOnWriteArrayList<>();
    Handler main = new Handler(Looper.getMainLooper());
    sdk.registerRouteStateListener(new RouteStateListener() {
      @Override public Handler getHandler() {
        return main;
      }

      @Override public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> info) {
        changed.add(route);
      }
    });
    return changed;
  }

  /** Sets the SDK up as an app with the permissions granted would, its servers being the stand-in. */
  static FoxtrotSDK setUpSdk(FoxtrotStandIn server, Map<String, Object> settings) {
    // the server's SDK settings replace the local overrides once the driver logs in: it hands them out too
    settings.forEach((key, value) -> server.setSdkConfig(key, new Gson().toJsonTree(value)));
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(FoxtrotSDK.getRequiredPermissions().toArray(new String[0]));
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    ConfigHolder.getInstance(app, RawResourceIds.defaultfoxtrotsdk, RawResourceIds.foxtrotsdk)
        .applyOverrides(ImmutableMap.<String, Object>builder().putAll(settings)
            .put("sdk.foxtrot.api.url", server.url())
            .put("sdk.timeseries.api.url", server.url()).build());
    FoxtrotSDK.setup(app);
    return FoxtrotSDK.getInstance();
  }

  /** Logs driver-1 in with a login token that the stand-in issues, as the app gets one from its login API. */
  static void logIn(FoxtrotSDK sdk, FoxtrotStandIn server) throws Exception {
    sdk.loginDriverWithToken(Driver.builder().setId("driver-1").build(), server.loginToken("acme", "north", "driver-1", "secret"));
  }

  /** The SDK answers on the main looper: keep it running while waiting (at most 60 s). */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue("timed out", condition.getAsBoolean());
  }
}
