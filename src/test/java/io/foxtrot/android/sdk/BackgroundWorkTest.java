package io.foxtrot.android.sdk;

import static io.foxtrot.android.sdk.FoxtrotSDKTest.logIn;
import static io.foxtrot.android.sdk.FoxtrotSDKTest.setUpSdk;
import static io.foxtrot.android.sdk.FoxtrotSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.foxtrot.android.sdk.device.ForegroundFoxtrotService;
import io.foxtrot.android.sdk.device.metrics.collectors.receivers.BatteryMetricReceiver;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.standin.FoxtrotStandIn;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

/** While a driver is logged in the SDK keeps the foreground service and a wake lock and uploads the locations, until the session stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundWorkTest {
  private FoxtrotStandIn server;

  @Before public void startServer() throws Exception {
    server = FoxtrotStandIn.start();
    server.addDriver("acme", "north", "driver-1", "secret");
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void aLoggedInDriverIsTrackedUntilTheSessionStops() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    FoxtrotSDK sdk = setUpSdk(server, ImmutableMap.of("sdk.location_sync.location_upload_interval_in_millis", 500));

    logIn(sdk, server);
    waitFor(() -> shadowOf(app).peekNextStartedService() != null);
    assertEquals(ForegroundFoxtrotService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
    assertTrue(wakeLock.isHeld());

    LocationManager locationManager = app.getSystemService(LocationManager.class);
    waitFor(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(41.85);
    fix.setLongitude(-87.65);
    fix.setTime(System.currentTimeMillis());
    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf(locationManager).simulateLocation(fix);
    waitFor(() -> !server.locations("driver-1").isEmpty());
    assertEquals(41.85, server.locations("driver-1").get(0).getAsJsonObject("location").get("latitude").getAsDouble(), 0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    Location next = new Location(fix);
    next.setLatitude(41.86);
    next.setTime(System.currentTimeMillis());
    next.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf(locationManager).simulateLocation(next);
    waitFor(() -> server.locations("driver-1").stream()
        .anyMatch(location -> location.getAsJsonObject("location").get("latitude").getAsDouble() == 41.86));

    sdk.stopSession();
    assertEquals(ForegroundFoxtrotService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertFalse(wakeLock.isHeld());
  }

  @Test public void aChargingChangeBecomesADeviceMetricOnTheServer() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    FoxtrotSDK sdk = setUpSdk(server, ImmutableMap.of("sdk.device_events.upload_interval_in_millis", 500));
    logIn(sdk, server);
    // the login clears the stores of the driver before; its device info reaches the server after that
    waitFor(() -> !server.deviceInfos("driver-1").isEmpty());

    app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    waitFor(() -> server.deviceMetrics("driver-1").stream()
        .anyMatch(metric -> metric.get("value").getAsString().contains(Intent.ACTION_POWER_CONNECTED)));
    assertTrue(server.deviceMetrics("driver-1").stream()
        .anyMatch(metric -> "BATTERY_EVENT".equals(metric.get("name").getAsString())));
  }

  @Test public void theHeldRouteIsReportedAsRouteActivity() throws Exception {
    server.addRoute("driver-1", JsonParser.parseString(FoxtrotSDKTest.ROUTE).getAsJsonObject());
    FoxtrotSDK sdk = setUpSdk(server, ImmutableMap.of("sdk.temporal_route_meta.collection_interval_in_millis", 1000,
        "sdk.temporal_route_meta.upload_interval_in_millis", 2000));
    logIn(sdk, server);
    // the SDK's clock is the device's, which passes here only as the test lets it
    waitFor(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      return !server.routeActivities("driver-1").isEmpty();
    });
  }

  @Test public void theDeviceMetricsRecordedWhenTheAlarmFiresReachTheServer() throws Exception {
    FoxtrotSDK sdk = setUpSdk(server, ImmutableMap.of("sdk.device_events.upload_interval_in_millis", 500));
    logIn(sdk, server);
    waitFor(() -> !server.deviceInfos("driver-1").isEmpty());
    // the login schedules the metrics alarm; it fires as the system would
    ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    waitFor(() -> alarms.peekNextScheduledAlarm() != null);
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    waitFor(() -> server.deviceMetrics("driver-1").stream()
        .anyMatch(metric -> "UPTIME".equals(metric.get("name").getAsString())));
  }

  @Test public void hibernationFromTheServerReleasesTheDeviceAndWakingTakesItAgain() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    FoxtrotSDK sdk = setUpSdk(server, ImmutableMap.of());
    logIn(sdk, server);
    waitFor(() -> shadowOf(app).peekNextStartedService() != null);
    PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
    ComponentName battery = new ComponentName(app, BatteryMetricReceiver.class);

    assertTrue(wakeLock.isHeld());
    // the login has started the location requests: the setting is pushed, after the login
    LocationManager locationManager = app.getSystemService(LocationManager.class);
    waitFor(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    server.setSdkConfig("sdk.hibernate", new JsonPrimitive(true));
    waitFor(() -> !wakeLock.isHeld());
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(battery));

    // hibernation stops the settings sync and the push channel too: the SDK wakes at the driver's next login
    server.setSdkConfig("sdk.hibernate", new JsonPrimitive(false));
    logIn(sdk, server);
    waitFor(() -> app.getPackageManager().getComponentEnabledSetting(battery) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    assertTrue(wakeLock.isHeld());
  }

  @Test public void aDiagnosticsRequestUploadsTheLogs() throws Exception {
    FoxtrotSDK sdk = setUpSdk(server, ImmutableMap.of());
    logIn(sdk, server);
    waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

    JsonObject params = new JsonObject();
    params.addProperty("log_limit", 100);
    params.addProperty("log_level", "VERBOSE");
    params.addProperty("since_sequence", 0);
    server.addDiagnosticRequest("driver-1", params, Collections.singletonList("LOGS"));
    waitFor(() -> !server.diagnosticUploads("driver-1").isEmpty());
    assertEquals("LOGS", server.diagnosticUploads("driver-1").get(0).get("type").getAsString());
  }
}
