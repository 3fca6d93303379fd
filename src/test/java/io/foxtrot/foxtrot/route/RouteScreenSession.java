package io.foxtrot.foxtrot.route;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.di.SessionManager;
import io.foxtrot.foxtrot.init.LoginActivity;
import io.foxtrot.standin.FoxtrotStandIn;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app (FoxtrotApplication) against the stand-in server, with driver-1 of acme/north logged in on the login screen. */
final class RouteScreenSession {
  /** Today at 09:30, 10:15 and 11:05, local time: the ETAs of the three stops of {@link #ROUTE}. */
  static final DateTime[] ETAS = {
      DateTime.now().withTime(9, 30, 0, 0), DateTime.now().withTime(10, 15, 0, 0), DateTime.now().withTime(11, 5, 0, 0)};

  final FoxtrotStandIn server;

  RouteScreenSession() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    server = FoxtrotStandIn.start(HttpUrl.get(app.getString(R.string.app_api_url)).port());
    server.addDriver("acme", "north", "driver-1", "secret");
    shadowOf(app).grantPermissions(SessionManager.REQUIRED_PERMISSIONS.toArray(new String[0]));
  }

  /** Holds the route "route-a" (three stops, not started) for driver-1 on the server. */
  long holdRoute() {
    return server.addRoute("driver-1", JsonParser.parseString("{\"client_id\": \"route-a\", \"name\": \"Tuesday south\","
        + " \"starting_warehouse\": {\"name\": \"DC\", \"address\": \"1 Dock St\", \"location\": {\"latitude\": 41.9, \"longitude\": -87.6}},"
        + " \"ending_warehouse\": {\"name\": \"DC\", \"address\": \"1 Dock St\", \"location\": {\"latitude\": 41.9, \"longitude\": -87.6}},"
        + " \"waypoints\": ["
        + stop("stop-1", "Alpha Market", "12 Elm St", ETAS[0], ", \"contact_name\": \"Ann Lee\", \"contact_email\": \"ann@alpha.test\","
            + " \"contact_phone\": \"555-0101\"") + ","
        + stop("stop-2", "Bravo Deli", "40 Oak Ave", ETAS[1], "") + ","
        + stop("stop-3", "Charlie Cafe", "7 Pine Rd", ETAS[2], "") + "]}").getAsJsonObject());
  }

  private static String stop(String id, String name, String address, DateTime eta, String more) {
    return "{\"client_id\": \"" + id + "\", \"name\": \"" + name + "\", \"address\": \"" + address + "\", \"external_id\": \"cust-" + id + "\","
        + " \"eta\": " + eta.getMillis() / 1000 + ", \"location\": {\"latitude\": 41.8" + id.charAt(5) + ", \"longitude\": -87.7}"
        + more + ", \"deliveries\": [{\"client_id\": \"box-" + id + "\", \"product\": \"Crate\", \"quantity\": 1}]}";
  }

  /** Renames a stop of the held route on the server. */
  void renameStop(long routeId, int index, String name) {
    server.changeRoute(routeId, route -> {
      JsonObject stop = route.getAsJsonArray("waypoints").get(index).getAsJsonObject();
      stop.addProperty("name", name);
    });
  }

  /** Logs driver-1 in on the login screen. */
  void logIn() throws InterruptedException {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.login_organization)).setText("acme");
    ((EditText) login.findViewById(R.id.login_dc)).setText("north");
    ((EditText) login.findViewById(R.id.login_driver_id)).setText("driver-1");
    ((EditText) login.findViewById(R.id.login_password)).setText("secret");
    login.findViewById(R.id.login_button).performClick();
    waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    shadowOf(login).getNextStartedActivity();
  }

  void stop() {
    server.stop();
  }

  /** The app answers on the main looper: keep it running while waiting (at most 60 s). */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 60_000;
    while (System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(20);
    }
    assertTrue("timed out", condition.getAsBoolean());
  }
}
