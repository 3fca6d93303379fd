package io.foxtrot.foxtrot.init.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evernote.android.job.Job;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonParser;

import io.foxtrot.common.core.models.Driver;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.api.AppSettingsApi;
import io.foxtrot.foxtrot.api.DeliveryCodesApi;
import io.foxtrot.foxtrot.deliverycode.DeliveryCodeDao;
import io.foxtrot.foxtrot.di.DeliveryCodeSync;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.di.SettingsStore;
import io.foxtrot.standin.FoxtrotStandIn;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The background job that refreshes the logged-in driver's app settings and delivery codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoxtrotJobCreatorTest {
  private FoxtrotStandIn server;
  private SdkPreferences preferences;
  private SettingsStore settingsStore;
  private DeliveryCodeSync deliveryCodeSync;
  private FoxtrotJobCreator creator;

  @Before public void setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    server = FoxtrotStandIn.start(HttpUrl.get(app.getString(R.string.app_api_url)).port());
    server.addDriver("acme", "north", "driver-1", "secret");
    OkHttpClient client = new OkHttpClient();
    preferences = new SdkPreferences(app);
    settingsStore = new SettingsStore(app, new AppSettingsApi(app, client));
    deliveryCodeSync = new DeliveryCodeSync(new DeliveryCodesApi(app, client), new DeliveryCodeDao(app));
    creator = new FoxtrotJobCreator(preferences, settingsStore, deliveryCodeSync);
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void theSyncJobRefreshesTheDriversSettingsAndDeliveryCodes() throws Exception {
    server.setAppSettings("driver-1", ImmutableMap.of("app.invoices.enabled", "true"));
    server.addDeliveryCode("NOT_HOME", "Customer not home");
    logIn();

    assertEquals(Job.Result.SUCCESS, runSyncJob());
    assertEquals("true", settingsStore.getUserSetting("app.invoices.enabled").orNull());
    assertEquals(1, deliveryCodeSync.getDeliveryCodes().size());
    assertEquals("Customer not home", deliveryCodeSync.getDeliveryCodes().get(0).getMessage());
  }

  @Test public void withNobodyLoggedInThereIsNothingToRefresh() {
    server.setAppSettings("driver-1", ImmutableMap.of("app.invoices.enabled", "true"));
    assertEquals(Job.Result.SUCCESS, runSyncJob());
    assertFalse(settingsStore.getUserSetting("app.invoices.enabled").isPresent());
  }

  @Test public void whenTheServerCannotBeReachedTheJobIsRescheduled() throws Exception {
    logIn();
    server.stop();
    server = FoxtrotStandIn.start();
    assertEquals(Job.Result.RESCHEDULE, runSyncJob());
  }

  @Test public void createsNoJobForOtherTags() {
    assertNull(creator.create("some-other-job"));
    assertTrue(creator.create(FoxtrotJobCreator.SYNC_DRIVER_DATA) instanceof FoxtrotJobCreator.SyncDriverDataJob);
  }

  private Job.Result runSyncJob() {
    return ((FoxtrotJobCreator.SyncDriverDataJob) creator.create(FoxtrotJobCreator.SYNC_DRIVER_DATA)).onRunJob(null);
  }

  /** What a login leaves behind: the saved driver and the login token the server gave. */
  private void logIn() throws IOException {
    String body = "{\"organization\":\"acme\",\"dc\":\"north\",\"driver_id\":\"driver-1\",\"password\":\"secret\"}";
    try (Response response = new OkHttpClient().newCall(new Request.Builder()
        .url(server.url() + "/app/v1/login_token")
        .post(RequestBody.create(MediaType.parse("application/json"), body))
        .build()).execute()) {
      preferences.saveLoginToken(new JsonParser().parse(response.body().string()).getAsJsonObject()
          .getAsJsonObject("data").get("login_token").getAsString());
    }
    preferences.saveDriver(Driver.builder().setId("driver-1").setName("").build());
  }
}
