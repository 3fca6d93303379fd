package io.foxtrot.foxtrot.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.di.SdkPreferences;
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

/** The login screen of the app (FoxtrotApplication), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  private FoxtrotStandIn server;
  private LoginActivity activity;

  @Before public void setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    server = FoxtrotStandIn.start(HttpUrl.get(app.getString(R.string.app_api_url)).port());
    server.addDriver("acme", "north", "driver-1", "secret");
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void aKnownDriverLogsInAndTheLauncherTakesOver() throws Exception {
    open();
    logIn("acme", "north", "driver-1", "secret");
    assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(ExportedActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(activity.isFinishing());
    SdkPreferences preferences = new SdkPreferences(activity);
    assertEquals("driver-1", preferences.getSavedDriver().get().getId());
    assertEquals("acme", preferences.getLastOrg());
    assertEquals("north", preferences.getLastDc());
  }

  @Test public void aWrongPasswordShowsTheError() throws Exception {
    open();
    logIn("acme", "north", "driver-1", "wrong");
    assertTrue(waitFor(() -> activity.errorText.getVisibility() == View.VISIBLE));
    assertEquals(activity.getString(R.string.login_unauthorized), activity.errorText.getText().toString());
    assertTrue(activity.loginButton.isEnabled());
    assertNull(shadowOf(activity).peekNextStartedActivity());
    assertFalse(new SdkPreferences(activity).hasSavedLogin());
  }

  @Test public void emptyFieldsAreRefused() {
    open();
    logIn("acme", "north", " ", "");
    assertNotNull(activity.driverIdInput.getError());
    assertNotNull(activity.passwordInput.getError());
    assertNull(activity.organizationInput.getError());
    assertEquals(View.GONE, activity.progress.getVisibility());
    assertTrue(activity.loginButton.isEnabled());
  }

  @Test public void theLastOrganizationAndDcAreFilledIn() {
    SdkPreferences preferences = new SdkPreferences(RuntimeEnvironment.getApplication());
    preferences.setLastOrg("acme");
    preferences.setLastDc("north");
    open();
    assertEquals("acme", activity.organizationInput.getText().toString());
    assertEquals("north", activity.dcInput.getText().toString());
    assertEquals("", activity.driverIdInput.getText().toString());
  }

  private void open() {
    activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
  }

  private void logIn(String org, String dc, String driverId, String password) {
    activity.organizationInput.setText(org);
    activity.dcInput.setText(dc);
    activity.driverIdInput.setText(driverId);
    activity.passwordInput.setText(password);
    activity.loginButton.performClick();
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
