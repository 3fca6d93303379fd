package io.foxtrot.foxtrot.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.di.SessionManager;
import io.foxtrot.foxtrot.route.WaypointListActivity;
import io.foxtrot.standin.FoxtrotStandIn;

import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher of the app (FoxtrotApplication): it opens the screen the session calls for. */
@RunWith(RobolectricTestRunner.class)
public class ExportedActivityTest {
  private FoxtrotStandIn server;

  @Before public void setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    server = FoxtrotStandIn.start(HttpUrl.get(app.getString(R.string.app_api_url)).port());
    server.addDriver("acme", "north", "driver-1", "secret");
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void withoutASessionItOpensTheLogin() {
    assertEquals(LoginActivity.class.getName(), launch());
  }

  @Test public void afterTheLoginItAsksForThePermissionsThenOpensTheRoute() throws Exception {
    logIn();
    assertEquals(RequestFoxtrotPermissionsActivity.class.getName(), launch());
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(SessionManager.REQUIRED_PERMISSIONS.toArray(new String[0]));
    assertEquals(WaypointListActivity.class.getName(), launch());
    assertEquals(WaypointListActivity.class.getName(), launch());
  }

  @Test public void withLocationServicesOffItTellsTheDriverAndOpensTheLocationSettings() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(SessionManager.REQUIRED_PERMISSIONS.toArray(new String[0]));
    logIn();
    shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    // the session restarts the launcher
    assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
    assertEquals(ExportedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    ExportedActivity activity = Robolectric.buildActivity(ExportedActivity.class).setup().get();
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    assertEquals(app.getString(R.string.location_services_off), ShadowToast.getTextOfLatestToast());
  }

  /** @return the class of the activity the launcher opened. */
  private static String launch() {
    ExportedActivity activity = Robolectric.buildActivity(ExportedActivity.class).setup().get();
    assertTrue(activity.isFinishing());
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  /** Logs driver-1 in on the login screen. */
  private static void logIn() throws InterruptedException {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.organizationInput.setText("acme");
    login.dcInput.setText("north");
    login.driverIdInput.setText("driver-1");
    login.passwordInput.setText("secret");
    login.loginButton.performClick();
    assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
    shadowOf(login).getNextStartedActivity();
  }

  private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 600; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      Thread.sleep(50);
    }
    return false;
  }
}
