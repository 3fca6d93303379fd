package io.foxtrot.foxtrot.delivery_list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.di.SessionManager;
import io.foxtrot.foxtrot.init.LoginActivity;
import io.foxtrot.standin.FoxtrotStandIn;

import java.time.Duration;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The stand-in server with driver-1 holding one route, and the driver logged in on the app's login screen. */
public final class DeliveryStandIn {
  public final FoxtrotStandIn server;
  public long routeId;

  private DeliveryStandIn(FoxtrotStandIn server) {
    this.server = server;
  }

  public static DeliveryStandIn start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    FoxtrotStandIn server = FoxtrotStandIn.start(HttpUrl.get(app.getString(R.string.app_api_url)).port());
    server.addDriver("acme", "north", "driver-1", "secret");
    shadowOf(app).grantPermissions(SessionManager.REQUIRED_PERMISSIONS.toArray(new String[0]));
    return new DeliveryStandIn(server);
  }

  /** A route "route-a" whose stop "stop-1" holds the given deliveries (JSON objects with client_id, product...). */
  public long addRoute(String deliveriesJson) {
    String route = "{\"client_id\": \"route-a\", \"name\": \"Monday north\", \"start_time\": 1700000000,"
        + " \"starting_warehouse\": {\"name\": \"DC\", \"address\": \"1 Dock St\", \"location\": {\"latitude\": 41.9, \"longitude\": -87.6}},"
        + " \"ending_warehouse\": {\"name\": \"DC\", \"address\": \"1 Dock St\", \"location\": {\"latitude\": 41.9, \"longitude\": -87.6}},"
        + " \"waypoints\": [{\"client_id\": \"stop-1\", \"name\": \"Corner shop\", \"external_id\": \"cust-7\","
        + " \"location\": {\"latitude\": 41.8, \"longitude\": -87.7}, \"deliveries\": " + deliveriesJson + "}]}";
    routeId = server.addRoute("driver-1", JsonParser.parseString(route).getAsJsonObject());
    return routeId;
  }

  /** An invoice of stop-1 paid in cash, with one item for each of the given deliveries (client ids). */
  public long addInvoice(String clientId, String... deliveryClientIds) {
    JsonArray items = new JsonArray();
    for (String delivery : deliveryClientIds) {
      items.add(JsonParser.parseString("{\"client_id\": \"" + clientId + "-" + delivery + "\", \"delivery_client_id\": \""
          + delivery + "\", \"name\": \"Item " + delivery + "\", \"sku\": \"SKU-" + delivery + "\", \"quantity\": 2,"
          + " \"total_price_cents\": 1250, \"currency\": \"USD\", \"display_unit_of_measure\": \"case\"}"));
    }
    JsonObject invoice = new JsonObject();
    invoice.addProperty("client_id", clientId);
    invoice.addProperty("waypoint_client_id", "stop-1");
    invoice.addProperty("payment_method", "CASH");
    invoice.add("items", items);
    return server.addInvoice(routeId, invoice);
  }

  /** The server's id of a delivery of stop-1. */
  public long deliveryId(String clientId) {
    JsonArray deliveries = server.route(routeId).getAsJsonArray("waypoints").get(0).getAsJsonObject()
        .getAsJsonArray("deliveries");
    for (int i = 0; i < deliveries.size(); i++) {
      JsonObject delivery = deliveries.get(i).getAsJsonObject();
      if (clientId.equals(delivery.get("client_id").getAsString())) {
        return delivery.get("id").getAsLong();
      }
    }
    throw new AssertionError("no delivery " + clientId);
  }

  /** The latest attempt of a delivery that the server holds, or null. */
  public JsonObject latestAttempt(String deliveryClientId) {
    List<JsonObject> attempts = server.attempts(deliveryId(deliveryClientId));
    return attempts == null || attempts.isEmpty() ? null : attempts.get(attempts.size() - 1);
  }

  /** Logs driver-1 in on the login screen and waits until the route has reached the app. */
  public OptimizedRoute logIn() throws InterruptedException {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.login_organization)).setText("acme");
    ((EditText) login.findViewById(R.id.login_dc)).setText("north");
    ((EditText) login.findViewById(R.id.login_driver_id)).setText("driver-1");
    ((EditText) login.findViewById(R.id.login_password)).setText("secret");
    login.findViewById(R.id.login_button).performClick();
    waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    return awaitRoute(route -> true);
  }

  /** Records box-1 as delivered and box-2 as failed, and waits until the route holds both attempts. */
  public static void deliverFirstAndFailSecond() throws InterruptedException {
    Foxtrot.getRoutingInstance().addDeliveryAttemptForDelivery("box-1",
        DeliveryAttempt.builder().setStatus(DeliveryStatus.SUCCESSFUL).build());
    Foxtrot.getRoutingInstance().addDeliveryAttemptForDelivery("box-2",
        DeliveryAttempt.builder().setStatus(DeliveryStatus.FAILED).build());
    awaitRoute(route -> route.getWaypoints().get(0).getDeliveries().stream()
        .allMatch(delivery -> delivery.getLatestAttempt() != null));
  }

  /** Waits for a version of route-a that passes the check. */
  public static OptimizedRoute awaitRoute(java.util.function.Predicate<OptimizedRoute> check) throws InterruptedException {
    AtomicReference<OptimizedRoute> seen = new AtomicReference<>();
    Handler main = new Handler(Looper.getMainLooper());
    RouteStateListener listener = new RouteStateListener() {
      @Override public Handler getHandler() {
        return main;
      }

      @Override public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> info) {
        if (route != null && "route-a".equals(route.getId()) && check.test(route)) {
          seen.set(route);
        }
      }
    };
    Foxtrot.getRoutingInstance().registerRouteStateListener(listener);
    try {
      waitFor(() -> seen.get() != null);
    } finally {
      Foxtrot.getRoutingInstance().unregisterRouteStateListener(listener);
    }
    return seen.get();
  }

  public static Intent deliveryIntent(Class<? extends Activity> screen) {
    return new Intent(RuntimeEnvironment.getApplication(), screen)
        .putExtra("arg-route-id", "route-a")
        .putExtra("arg-waypoint-id", "stop-1");
  }

  /** The attempt buttons ignore clicks within seconds of the last one: let the clock pass. */
  public static void letClickIntervalPass() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
  }

  public void stop() {
    server.stop();
  }

  /** The app answers on the main looper: keep it running while waiting (at most 60 s). */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue("timed out", condition.getAsBoolean());
  }
}
