package io.foxtrot.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import io.foxtrot.android.sdk.auth.controllers.LoginCallback;
import io.foxtrot.android.sdk.auth.controllers.LoginError;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.standin.FoxtrotStandIn;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * PermissionCompat.createClient with a key other than the test-kit key: the standalone SDK talks to the real
 * driver API, and FoxtrotSDK.login needs the key given to setup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionCompatTest {
    private FoxtrotStandIn server;

    @Before
    public void startServer() throws Exception {
        server = FoxtrotStandIn.start();
        server.addApiKey("key-north", "acme", "north");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginNeedsTheKeyGivenToSetupAndSendsItToTheDriverApi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(FoxtrotSDK.getRequiredPermissions().toArray(new String[0]));
        ConfigHolder.getInstance(app, RawResourceIds.defaultfoxtrotsdk, RawResourceIds.foxtrotsdk)
                .applyOverrides(ImmutableMap.<String, Object>of(
                        "sdk.foxtrot.api.url", server.url(),
                        "sdk.timeseries.api.url", server.url()));
        Driver driver = Driver.builder().setId("api-driver").setName("Api Driver").build();

        FoxtrotSDK.setup(app);
        FoxtrotSDK sdk = FoxtrotSDK.getInstance();
        try {
            sdk.login(driver);
            fail("login without an API key");
        } catch (IllegalStateException expected) {
            assertEquals("Must provide API key to login new drivers", expected.getMessage());
        }

        Handler main = new Handler(Looper.getMainLooper());
        AtomicReference<Driver> loggedIn = new AtomicReference<>();
        AtomicReference<LoginError> loginError = new AtomicReference<>();
        sdk.registerLoginCallback(new LoginCallback() {
            @Override public Handler getHandler() {
                return main;
            }

            @Override public void onSuccess(Driver loggedInDriver) {
                loggedIn.set(loggedInDriver);
            }

            @Override public void onError(LoginError error) {
                loginError.set(error);
            }
        });

        FoxtrotSDK.setup(app, "key-of-nobody");
        sdk.login(driver);
        waitFor(() -> loginError.get() != null || loggedIn.get() != null);
        assertNotNull("the driver API refuses a key it does not know", loginError.get());

        loginError.set(null);
        FoxtrotSDK.setup(app, "key-north");
        sdk.login(driver);
        waitFor(() -> loginError.get() != null || loggedIn.get() != null);
        assertEquals("api-driver", loggedIn.get().getId());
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
