package io.foxtrot.foxtrot.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.network.exceptions.UnauthorizedException;
import io.foxtrot.standin.FoxtrotStandIn;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's login: organization, DC, driver id and password are exchanged for a login token at the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTokenApiTest {
  private FoxtrotStandIn server;
  private LoginTokenApi api;

  @Before public void startServer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    server = FoxtrotStandIn.start(HttpUrl.get(app.getString(R.string.app_api_url)).port());
    server.addDriver("acme", "north", "driver-1", "secret");
    api = new LoginTokenApi(app, new OkHttpClient());
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void aKnownDriverGetsALoginTokenThatOpensTheDriversSettings() throws Exception {
    server.setAppSettings("driver-1", java.util.Collections.singletonMap("app.invoices.enabled", "true"));
    Result result = request("acme", "north", "driver-1", "secret");
    assertNull(result.failure);
    assertEquals("true", new AppSettingsApi(RuntimeEnvironment.getApplication(), new OkHttpClient())
        .fetchAppSettings("driver-1", result.token).get("app.invoices.enabled"));
  }

  @Test public void aWrongPasswordOrDcIsUnauthorized() throws Exception {
    assertTrue(request("acme", "north", "driver-1", "wrong").failure instanceof UnauthorizedException);
    assertTrue(request("acme", "south", "driver-1", "secret").failure instanceof UnauthorizedException);
  }

  @Test public void anUnreachableServerIsAFailureButNotUnauthorized() throws Exception {
    server.stop();
    Exception failure = request("acme", "north", "driver-1", "secret").failure;
    server = FoxtrotStandIn.start();
    assertTrue(failure != null && !(failure instanceof UnauthorizedException));
  }

  private Result request(String org, String dc, String driverId, String password) throws Exception {
    CompletableFuture<Result> result = new CompletableFuture<>();
    api.requestLoginToken(org, dc, driverId, password, new LoginTokenApi.LoginTokenCallback() {
      @Override public void onLoginToken(String token) {
        result.complete(new Result(token, null));
      }

      @Override public void onFailure(Call call, Exception e) {
        result.complete(new Result(null, e));
      }
    });
    return result.get(10, TimeUnit.SECONDS);
  }

  private static final class Result {
    final String token;
    final Exception failure;

    Result(String token, Exception failure) {
      this.token = token;
      this.failure = failure;
    }
  }
}
