package io.foxtrot.foxtrot.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.common.collect.ImmutableSet;

import io.foxtrot.common.core.models.route.DeliveryCode;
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

/** The reason codes a driver can give for a failed or postponed delivery, read from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeliveryCodesApiTest {
  private FoxtrotStandIn server;
  private DeliveryCodesApi api;

  @Before public void startServer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    server = FoxtrotStandIn.start(HttpUrl.get(app.getString(R.string.app_api_url)).port());
    server.addDriver("acme", "north", "driver-1", "secret");
    api = new DeliveryCodesApi(app, new OkHttpClient());
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void readsTheCodesWithTheirMessages() throws Exception {
    server.addDeliveryCode("NOT_HOME", "Customer not home");
    server.addDeliveryCode("REFUSED", "Customer refused the delivery");
    assertEquals(
        ImmutableSet.of(
            DeliveryCode.builder().setCode("NOT_HOME").setMessage("Customer not home").build(),
            DeliveryCode.builder().setCode("REFUSED").setMessage("Customer refused the delivery").build()),
        api.fetchDeliveryCodes("driver-1", server.loginToken("acme", "north", "driver-1", "secret")));
  }

  @Test public void withoutAValidTokenNothingIsRead() {
    try {
      api.fetchDeliveryCodes("driver-1", "not-a-token");
      fail();
    } catch (IOException expected) {
      // 401 from the server
    }
  }

  /** The token the server gives driver-1 at login (see LoginTokenApiTest for the app's side of it). */
}
