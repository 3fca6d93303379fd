package io.foxtrot.android.sdk.auth.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import app.api.RemoteApi;
import app.concurrent.futures.FutureExecutor;
import app.listeners.ListenerHub;
import io.foxtrot.android.sdk.RawResourceIds;
import io.foxtrot.android.sdk.analytics.AnalyticsHelper;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck;
import io.foxtrot.android.sdk.device.DeviceInfoSupplier;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsController;
import io.foxtrot.android.sdk.dispatch.ConfigApplier;
import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.events.factory.EventFactory;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.android.sdk.models.SdkConfigStore;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.pubsub.PubSubService;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.route.UserSettingsStore;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.usersettings.sync.UserSettingsController;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.network.models.StringPair;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.MoreExecutors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the SDK runs without the app's graph
public class AuthControllerImplTest {
    private final ScheduledThreadPoolExecutor thread = new ScheduledThreadPoolExecutor(1);
    private final Driver driver = Driver.builder().setId("drv-1").setName("Dana").build();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Object> answers = new HashMap<>();
    private final List<Object> callbackResults = new ArrayList<>();

    private final LoginCallback callback = new LoginCallback() {
        @Override
        public Handler getHandler() {
            return new Handler(Looper.getMainLooper());
        }

        @Override
        public void onSuccess(Driver loggedIn) {
            callbackResults.add(loggedIn);
        }

        @Override
        public void onError(LoginError error) {
            callbackResults.add(error);
        }
    };

    @After
    public void stopThread() {
        thread.shutdownNow();
    }

    /** An implementation of the interface that records its calls and answers from {@link #answers} by method name. */
    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(type.getSimpleName() + "." + method.getName() + (args == null ? "" : java.util.Arrays.asList(args)));
            if (answers.containsKey(method.getName())) {
                return answers.get(method.getName());
            }
            Class<?> returns = method.getReturnType();
            if (returns == boolean.class) {
                return false;
            } else if (returns == long.class) {
                return 0L;
            } else if (returns == int.class) {
                return 0;
            } else if (returns == Optional.class) {
                return Optional.empty();
            } else if (returns == ListenableFuture.class) {
                return Futures.immediateFuture(null);
            }
            return null;
        });
    }

    private AuthController controller() {
        ProfileStore profiles = fake(ProfileStore.class);
        answers.put("getState", ProfileState.create(Optional.of("api-key"), "user-1", "session-1"));
        answers.put("isConnected", true);
        answers.put("createTrip", Futures.immediateFuture(StringPair.of("session-key", "dc-7")));
        answers.put("fetchTrip", Futures.immediateFuture(ClientConfig.builder()
                .setPubnubSubKey("sub-key")
                .setBugsnagKey("bugsnag-key")
                .setConfig(ImmutableMap.<String, Object>of())
                .build()));
        answers.put("fetchTripId", Futures.immediateFuture("driver-channel"));
        answers.put("runCheck", Futures.immediateFuture(true));
        DriverInfo stored = fake(DriverInfo.class);
        answers.put("getDriver", driver);
        answers.put("updateDcExtId", stored);
        TransactionRunner transactions = new TransactionRunner() {
            @Override
            public void runInTransaction(Consumer<DatabaseDefinition> call) {
                call.accept(null);
            }

            @Override
            public <T> T callInTransaction(Function<DatabaseDefinition, T> call) {
                return call.apply(null);
            }
        };
        Logger logger = fake(Logger.class);
        return AuthControllerImpl.create(
                fake(ResetRegistry.class),
                fake(UserSettingsController.class),
                fake(RouteFreshnessCheck.class),
                transactions,
                fake(RouteEventSink.class),
                (RemoteApi<DeviceInfo>) fake(RemoteApi.class),
                profiles,
                fake(DeliveryStore.class),
                FutureExecutor.create(MoreExecutors.listeningDecorator(thread)),
                fake(ErrorHandler.class),
                fake(NetworkMonitor.class),
                fake(ErrorStateController.class),
                fake(ErrorReporter.class),
                logger,
                fake(ListenerHub.class),
                fake(DeviceInfoSupplier.class),
                TimeUnit.SECONDS.toMillis(5),
                AnalyticsHelper.create(logger, RuntimeEnvironment.getApplication(), fake(ListenerHub.class),
                        AnalyticsHelper.buildOptions(ConfigHolder.getInstance(RuntimeEnvironment.getApplication(),
                                RawResourceIds.defaultfoxtrotsdk, RawResourceIds.foxtrotsdk))),
                fake(ConfigApplier.class),
                fake(DeviceMetricsController.class),
                SdkConfigStore.of(UserSettingsStore.create(RuntimeEnvironment.getApplication())),
                fake(EventQueue.class),
                fake(EventFactory.class),
                fake(PubSubService.class));
    }

    @Test
    public void login_newDriver_storesTheSessionAndTellsTheCallbacks() throws Exception {
        AuthController auth = controller();
        auth.addCallback(callback);

        DriverInfo loggedIn = auth.login(driver).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("drv-1", loggedIn.getDriver().getId());
        assertEquals(Collections.<Object>singletonList(driver), callbackResults);
        assertTrue(calls.toString(), calls.contains("RemoteApi.createTrip[api-key, " + driver + ", " + Optional.empty() + "]"));
        assertTrue(calls.toString(), calls.contains("DeliveryStore.updatePubsubChannel[driver-channel]"));
        assertTrue(calls.toString(), calls.contains("DeliveryStore.updateDcExtId[dc-7]"));
        assertTrue(calls.toString(), calls.contains("PubSubService.connect[sub-key]"));
        assertTrue(calls.toString(), calls.contains("ResetRegistry.reset"));
    }

    @Test
    public void login_refusedKey_isAnInvalidApiKeyError() throws Exception {
        AuthController auth = controller();
        answers.put("createTrip", Futures.immediateFailedFuture(new UnauthorizedException()));
        auth.addCallback(callback);

        try {
            auth.login(driver).get(5, TimeUnit.SECONDS);
            fail("login succeeded with a refused api key");
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof UnauthorizedException);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.<Object>singletonList(LoginError.INVALID_API_KEY), callbackResults);
        assertTrue(!calls.contains("PubSubService.connect[sub-key]"));
    }

    @Test
    public void login_offline_isANetworkError() throws Exception {
        AuthController auth = controller();
        answers.put("isConnected", false);
        auth.addCallback(callback);

        try {
            auth.login(driver).get(5, TimeUnit.SECONDS);
            fail("login succeeded offline");
        } catch (ExecutionException expected) {
            // NetworkException
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.<Object>singletonList(LoginError.NETWORK_ERROR), callbackResults);
    }

    @Test
    public void resumeLogin_withoutStoredSession_isAnInvalidResumeState() throws Exception {
        AuthController auth = controller();
        auth.addCallback(callback);
        auth.removeCallback(callback);
        auth.addCallback(callback);

        try {
            auth.resumeLogin(driver).get(5, TimeUnit.SECONDS);
            fail("resumed a session that was never stored");
        } catch (ExecutionException expected) {
            // LoginResumeException
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.<Object>singletonList(LoginError.INVALID_RESUME_STATE), callbackResults);
        assertTrue(!calls.toString().contains("RemoteApi.createTrip"));
    }
}
