package io.foxtrot.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import io.foxtrot.android.sdk.auth.controllers.LoginCallback;
import io.foxtrot.android.sdk.auth.controllers.LoginError;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.state.ErrorState;
import io.foxtrot.android.sdk.state.ErrorStateListener;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.Location;
import io.foxtrot.common.core.models.route.Delivery;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.common.core.models.route.Warehouse;
import io.foxtrot.common.core.models.route.Waypoint;
import io.foxtrot.standin.FoxtrotStandIn;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The standalone routing SDK (FoxtrotSDK.setup(context, apiKey) -> PermissionCompat.createClient ->
 * FoxtrotComponentImpl) with the test-kit key, which swaps in the SDK's own fake driver, route and location services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoxtrotComponentImplTest {

    private FoxtrotStandIn server;

    /** The server of the shipped settings, which knows no test-kit session. */
    @Before
    public void startServer() throws Exception {
        String apiUrl = ConfigHolder.getInstance(RuntimeEnvironment.getApplication(),
                RawResourceIds.defaultfoxtrotsdk, RawResourceIds.foxtrotsdk).getConfig().getString("sdk.foxtrot.api.url");
        server = FoxtrotStandIn.start(HttpUrl.get(apiUrl).port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTestKitKeyLogsADriverInThroughTheFakesAndAnAddedRouteComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(FoxtrotSDK.getRequiredPermissions().toArray(new String[0]));

        FoxtrotSDK.setup(app, "TEST_KIT_SDK_KEY");
        FoxtrotSDK sdk = FoxtrotSDK.getInstance();
        assertNotNull(sdk);
        FoxtrotSDK.setup(app, "TEST_KIT_SDK_KEY");
        assertSame("setup builds the SDK once", sdk, FoxtrotSDK.getInstance());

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
        Set<ErrorState> errors = EnumSet.noneOf(ErrorState.class);
        sdk.registerErrorStateListener(new ErrorStateListener() {
            @Override public Handler getHandler() {
                return main;
            }

            @Override public void onErrors(EnumSet<ErrorState> states) {
                errors.addAll(states);
            }
        });

        sdk.login(Driver.builder().setId("kit-driver").setName("Kit Driver").build());
        waitFor(() -> loggedIn.get() != null || loginError.get() != null);
        assertNull(loginError.get());
        assertEquals("kit-driver", loggedIn.get().getId());

        Location dock = Location.builder().setLatitude(41.9).setLongitude(-87.6).build();
        Warehouse warehouse = Warehouse.builder().setName("DC").setAddress("1 Dock St").setLocation(dock).build();
        Route route = Route.builder()
                .setName("Kit route")
                .setStartTime(new DateTime(1700000000000L))
                .setWarehouse(warehouse)
                .addWaypoint(Waypoint.builder()
                        .setName("Corner shop")
                        .setCustomerId("cust-1")
                        .setLocation(Location.builder().setLatitude(41.8).setLongitude(-87.7).build())
                        .addDelivery(Delivery.builder().setProduct("Crate").setQuantity(2.0).build())
                        .build())
                .build();
        sdk.addRoute(route);

        waitFor(() -> changed.stream().anyMatch(r -> "Kit route".equals(r.getName())));
        OptimizedRoute back = changed.stream().filter(r -> "Kit route".equals(r.getName())).findFirst().get();
        assertEquals(1, back.getWaypoints().size());
        assertEquals("Corner shop", back.getWaypoints().get(0).getName());

        // the session outlives the device-events loop's first run, which follows the login
        long until = System.currentTimeMillis() + 3_000;
        waitFor(() -> System.currentTimeMillis() >= until);
        assertFalse(errors.contains(ErrorState.LOGIN_REQUIRED));
        assertTrue(sdk.getImportedRouteNames().containsValue("Kit route"));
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
