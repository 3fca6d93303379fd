package io.foxtrot.foxtrot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.RawResourceIds;
import io.foxtrot.android.sdk.auth.controllers.LoginCallback;
import io.foxtrot.android.sdk.auth.controllers.LoginError;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.standin.FoxtrotStandIn;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Foxtrot.setup builds the routing, invoices and analytics SDKs (DaggerSdkComponent) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoxtrotTest {
    private static final String ROUTE = "{\"client_id\": \"route-r\", \"name\": \"Tuesday south\", \"start_time\": 1700000000,"
            + " \"starting_warehouse\": {\"name\": \"DC\", \"address\": \"1 Dock St\", \"location\": {\"latitude\": 41.9, \"longitude\": -87.6}},"
            + " \"ending_warehouse\": {\"name\": \"DC\", \"address\": \"1 Dock St\", \"location\": {\"latitude\": 41.9, \"longitude\": -87.6}},"
            + " \"waypoints\": [{\"client_id\": \"stop-9\", \"name\": \"Bakery\", \"location\": {\"latitude\": 41.8, \"longitude\": -87.7},"
            + " \"deliveries\": [{\"client_id\": \"bag-9\", \"product\": \"Flour\", \"quantity\": 1}]}]}";

    private FoxtrotStandIn server;

    @Before
    public void startServer() throws Exception {
        server = FoxtrotStandIn.start();
        server.addDriver("acme", "south", "driver-7", "secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void setupHandsOutTheThreeSdksAndARefreshReachesTheRouteApi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigHolder.getInstance(app, RawResourceIds.defaultfoxtrotsdk, RawResourceIds.foxtrotsdk)
                .applyOverrides(ImmutableMap.<String, Object>of(
                        "sdk.foxtrot.api.url", server.url(),
                        "sdk.timeseries.api.url", server.url()));

        Foxtrot.setup(app);
        FoxtrotSDK sdk = Foxtrot.getRoutingInstance();
        assertNotNull(sdk);
        assertNotNull(Foxtrot.getInvoiceInstance());
        assertNotNull(Foxtrot.getAnalyticsInstance());
        Foxtrot.setup(app);
        assertSame("setup builds the SDKs once", sdk, Foxtrot.getRoutingInstance());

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
        List<OptimizedRoute> changed = new CopyOnWriteArrayList<>();
        sdk.registerRouteStateListener(new RouteStateListener() {
            @Override public Handler getHandler() {
                return main;
            }

            @Override public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> info) {
                changed.add(route);
            }
        });
        sdk.loginDriverWithToken(Driver.builder().setId("driver-7").build(), server.loginToken("acme", "south", "driver-7", "secret"));
        waitFor(() -> loggedIn.get() != null || loginError.get() != null);
        assertNull(loginError.get());

        server.addRoute("driver-7", JsonParser.parseString(ROUTE).getAsJsonObject());
        sdk.refreshAssignedRoutes();
        waitFor(() -> changed.stream().anyMatch(route -> "route-r".equals(route.getId())));
        OptimizedRoute route = changed.stream().filter(r -> "route-r".equals(r.getId())).findFirst().get();
        assertEquals("Tuesday south", route.getName());
    }

    /** The SDK answers on the main looper: keep it running while waiting (at most 60 s). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
