package io.foxtrot.foxtrot.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.common.collect.ImmutableMap;

import io.foxtrot.foxtrot.R;
import io.foxtrot.standin.FoxtrotStandIn;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app settings the server keeps for a driver, read with the driver's login token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingsApiTest {
  private FoxtrotStandIn server;
  private AppSettingsApi api;

  @Before public void startServer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    server = FoxtrotStandIn.start(HttpUrl.get(app.getString(R.string.app_api_url)).port());
    server.addDriver("acme", "north", "driver-1", "secret");
    api = new AppSettingsApi(app, new OkHttpClient());
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void readsTheDriversSettings() throws Exception {
    server.setAppSettings("driver-1", ImmutableMap.of(
        "app.invoices.enabled", "true", "app.accounting.uses_route_accounting", "false"));
    assertEquals(ImmutableMap.of("app.invoices.enabled", "true", "app.accounting.uses_route_accounting", "false"),
        api.fetchAppSettings("driver-1", server.loginToken("acme", "north", "driver-1", "secret")));
  }

  @Test public void aTokenThatIsNotTheDriversIsRefused() throws Exception {
    server.addDriver("acme", "north", "driver-2", "other");
    String token = server.loginToken("acme", "north", "driver-1", "secret");
    try {
      api.fetchAppSettings("driver-2", token);
      fail();
    } catch (IOException expected) {
      // 401 from the server
    }
  }

  /** The token the server gives driver-1 at login (see LoginTokenApiTest for the app's side of it). */
}
