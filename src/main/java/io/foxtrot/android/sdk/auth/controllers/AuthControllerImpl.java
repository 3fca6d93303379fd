/*
 * Runs driver login, key login, login resume and logout for the SDK, each as a chain of listenable
 * futures. A login first builds a LoginAttempt, either from a stored matching driver record or
 * from credentials fetched from the server. It then resolves client settings and a pubsub channel,
 * and finishLogin saves the result, subscribes to the channel and applies the settings. The
 * DriverSession of the newest call is held in currentAttempt, and finishLogin cancels any chain
 * whose session is no longer that one. Outcomes are posted to each registered LoginCallback on its
 * own handler and are also queued as events.
 */
package io.foxtrot.android.sdk.auth.controllers;

import app.api.RemoteApi;
import app.concurrent.futures.FutureExecutor;
import app.listeners.Listener;
import app.listeners.ListenerHub;
import io.foxtrot.android.sdk.analytics.AnalyticsTracker;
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
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.android.sdk.pubsub.PubSubService;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.state.ErrorState;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck;
import io.foxtrot.android.sdk.usersettings.sync.UserSettingsController;
import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.common.core.exceptions.CancelledOperationException;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.common.core.exceptions.LoginResumeException;
import io.foxtrot.common.core.exceptions.NetworkException;
import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.common.core.exceptions.unexpected_network.UnexpectedNetworkException;
import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.network.models.StringPair;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Sets;
import io.foxtrot.deps.google.guava.hash.Hashing;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.base.Throwables;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implementation for the authentication SDK controller
 */
public class AuthControllerImpl implements AuthController {
    private final ConfigApplier authGuard;
    private final UserSettingsController driverRepository;
    private final ResetRegistry sessionManager;
    private final DeliveryStore driverProvider;
    private final DeviceInfoSupplier deviceHandle;
    private final EventQueue eventBus;
    private final RouteFreshnessCheck channelManager;
    private final EventFactory eventFactory;
    private final ListenerHub sessionCleaner;
    private final NetworkMonitor authState;
    private final Logger logger;
    private final PubSubService pubsubChannelStore;
    private final AnalyticsTracker analytics;
    private final ProfileStore credentials;
    private final RemoteApi<DeviceInfo> apiClient;
    private final ErrorStateController stateStore;
    private final RouteEventSink sessionStore;
    private final ErrorReporter sessionTracker;
    /**
     * Limit, in milliseconds, on how long finishLogin waits for the route freshness check on a
     * forced refresh before it falls back to the saved driver info.
     */
    private final long timeoutMillis;
    private final ErrorHandler errorReporter;
    private final DeviceMetricsController metrics;
    private final SdkConfigStore lastLoginTime;
    private final FutureExecutor futures;
    private final TransactionRunner executor;

    /**
     * Session of the newest login call. finishLogin compares by reference, so only the chain
     * started last can finish. logout sets this to null, so every pending chain that reaches that
     * check afterwards is cancelled.
     */
    private final AtomicReference<DriverSession> currentAttempt = new AtomicReference<>();

    /**
     * A concurrent set lets callbacks be added or removed while a notification is iterating, and a
     * callback equal to one already held is kept once.
     */
    private final Set<LoginCallback> loginCallbacks =
            Sets.newConcurrentHashSet();

    /**
     * Private, so instances come only from create, which also registers the settings listener.
     */
    private AuthControllerImpl(
            ResetRegistry sessionManager,
            UserSettingsController driverRepository,
            RouteFreshnessCheck channelManager,
            TransactionRunner executor,
            RouteEventSink sessionStore,
            RemoteApi<DeviceInfo> deviceApi,
            ProfileStore credentials,
            DeliveryStore driverProvider,
            FutureExecutor futures,
            ErrorHandler errorReporter,
            NetworkMonitor authState,
            ErrorStateController stateStore,
            ErrorReporter sessionTracker,
            Logger logger,
            ListenerHub sessionCleaner,
            DeviceInfoSupplier deviceHandle,
            long timeoutMillis,
            AnalyticsTracker analytics,
            ConfigApplier authGuard,
            DeviceMetricsController metrics,
            SdkConfigStore lastLoginTime,
            EventQueue eventBus,
            EventFactory eventFactory,
            PubSubService pubsubChannelStore
    ) {
        this.sessionManager = sessionManager;
        this.driverRepository = driverRepository;
        this.channelManager = channelManager;
        this.executor = executor;
        this.sessionStore = sessionStore;
        this.apiClient = deviceApi;
        this.credentials = credentials;
        this.driverProvider = driverProvider;
        this.futures = futures;
        this.errorReporter = errorReporter;
        this.authState = authState;
        this.stateStore = stateStore;
        this.sessionTracker = sessionTracker;
        this.logger = logger;
        this.sessionCleaner = sessionCleaner;
        this.deviceHandle = deviceHandle;
        this.timeoutMillis = timeoutMillis;
        this.analytics = analytics;
        this.authGuard = authGuard;
        this.metrics = metrics;
        this.lastLoginTime = lastLoginTime;
        this.eventBus = eventBus;
        this.eventFactory = eventFactory;
        this.pubsubChannelStore = pubsubChannelStore;
    }

    /**
     * Registers the listener before building the controller. The listener applies stored settings
     * through authGuard only while the credentials state holds a profile and session, so a marker
     * that arrives while logged out changes nothing.
     */
    public static AuthController create(
            ResetRegistry sessionManager,
            UserSettingsController driverRepository,
            RouteFreshnessCheck channelManager,
            TransactionRunner executor,
            RouteEventSink sessionStore,
            RemoteApi<DeviceInfo> deviceApi,
            ProfileStore credentials,
            DeliveryStore driverProvider,
            FutureExecutor futures,
            ErrorHandler errorReporter,
            NetworkMonitor authState,
            ErrorStateController stateStore,
            ErrorReporter sessionTracker,
            Logger logger,
            ListenerHub sessionCleaner,
            DeviceInfoSupplier deviceHandle,
            long timeoutMillis,
            AnalyticsTracker analytics,
            ConfigApplier authGuard,
            DeviceMetricsController metrics,
            SdkConfigStore lastLoginTime,
            EventQueue eventBus,
            EventFactory eventFactory,
            PubSubService pubsubChannelStore
    ) {
        // settings that change during a session (synced or pushed) hibernate or wake the SDK as those of a login do
        sessionCleaner.addListener(new Listener() {
            @Override
            public void onValue(Marker marker) {
                if (credentials.getState().getProfileAndSession().isPresent()) {
                    driverRepository.getSettings().ifPresent(authGuard::applyConfig);
                }
            }
        });
        return new AuthControllerImpl(
                sessionManager,
                driverRepository,
                channelManager,
                executor,
                sessionStore,
                deviceApi,
                credentials,
                driverProvider,
                futures,
                errorReporter,
                authState,
                stateStore,
                sessionTracker,
                logger,
                sessionCleaner,
                deviceHandle,
                timeoutMillis,
                analytics,
                authGuard,
                metrics,
                lastLoginTime,
                eventBus,
                eventFactory,
                pubsubChannelStore
        );
    }

    /**
     * Dispatches a {@link LoginCallback#onError(LoginError)} callback to all registered
     * {@link LoginCallback} on their handler
     *
     * @param loginError The provided {@link LoginError}
     */
    private void notifyLoginError(final LoginError loginError) {
        // Each callback gets its own task posted to its handler. If post returns false, that
        // failure is only logged, and the remaining callbacks are still notified.
        final Consumer<LoginCallback> errorConsumer = new LoginErrorConsumer(loginError);
        Stream.of(loginCallbacks)
                .forEach(loginCallback -> {
                    if (!loginCallback.getHandler().post(() -> errorConsumer.accept(loginCallback))) {
                        logger.error("Failed to post login callback to Handler");
                    }
                });

        // The error event is queued whatever happened with posting, even when no callbacks are
        // registered.
        eventBus.add(eventFactory.loginCallbackOnError(loginError));
    }

    @Override
    public void removeCallback(final LoginCallback loginCallback) {
        loginCallbacks.remove(loginCallback);
    }

    @Override
    public void addCallback(final LoginCallback loginCallback) {
        // A callback without a handler is rejected at registration, because every notification is
        // delivered by posting to that handler; a null callback also fails here, on the getHandler
        // call.
        Preconditions.checkNotNull(loginCallback.getHandler(), "handler cannot be null");
        loginCallbacks.add(loginCallback);
    }

    /**
     * Starts a login that uses the stored token as unique key. The new random session id becomes
     * the current attempt before the work is submitted, so an older login still running is
     * cancelled when it reaches finishLogin. The steps run as loginWithDriver, then finishLogin,
     * then onLoginSuccess, and a failure at any step goes to onLoginError.
     */
    @Override
    public ListenableFuture<DriverInfo> login(Driver driver) {

        final DriverSession session = DriverSession.create(driver, UUID.randomUUID().toString());
        currentAttempt.set(session);
        ListenableFuture<LoginAttempt> loginOperation = futures.submitTask(() -> loginWithDriver(session));

        ListenableFuture<DriverInfo> fullOperation =
                futures.chainAsync(
                        loginOperation,
                        login -> finishLogin(this, login)
                );

        ListenableFuture<DriverInfo> driverInfo =
                futures.chain(
                        fullOperation,
                        new LoginSuccessFunction(this)
                );

        return futures.catching(
                driverInfo,
                Throwable.class,
                new LoginErrorHandler(this)
        );
    }

    /**
     * Login for an access key + driver identifier.
     *
     * @param driver    The driver to use in favor of the current user request.
     * @param accessKey The access key provided by the caller.
     */
    @Override
    public ListenableFuture<DriverInfo> loginWithKey(Driver driver, String accessKey) {
        // Same chain as login, but the first step authenticates with the caller's key. finishLogin
        // then stores the hash of that key instead of the hash of the stored token.
        final DriverSession session = DriverSession.create(driver, UUID.randomUUID().toString());
        currentAttempt.set(session);
        ListenableFuture<LoginAttempt> loginOperation =
                futures.submitTask(() -> loginWithKeyInternal(session, accessKey));
        ListenableFuture<DriverInfo> fullOperation =
                futures.chainAsync(
                        loginOperation,
                        login -> finishLogin(this, login)
                );
        ListenableFuture<DriverInfo> driverInfo =
                futures.chain(
                        fullOperation,
                        new LoginSuccessFunction(this)
                );
        return futures.catching(
                driverInfo,
                Throwable.class,
                new LoginErrorHandler(this)
        );
    }

    @Override
    public ListenableFuture<DriverInfo> resumeLogin(Driver driver) {
        // Same chain as login, but the first step succeeds only from a stored record that has an
        // auth token; otherwise it fails with LoginResumeException, which is reported as
        // INVALID_RESUME_STATE.
        final DriverSession session = DriverSession.create(driver, UUID.randomUUID().toString());
        currentAttempt.set(session);
        ListenableFuture<LoginAttempt> loginOperation = futures.submitTask(() -> resumeLoginInternal(session));

        ListenableFuture<DriverInfo> fullOperation =
                futures.chainAsync(
                        loginOperation,
                        login -> finishLogin(this, login)
                );

        ListenableFuture<DriverInfo> driverInfo =
                futures.chain(
                        fullOperation,
                        new LoginSuccessFunction(this)
                );

        return futures.catching(
                driverInfo,
                Throwable.class,
                new LoginErrorHandler(this)
        );
    }

    /**
     * Runs after finishLogin with the saved driver info. It refreshes credentials, posts success
     * to each callback, queues a success event and calls notifyStart on sessionCleaner, then
     * returns the same driver info to the caller's future.
     */
    public DriverInfo onLoginSuccess(DriverInfo driverInfo) {
        sessionTracker.logError(driverInfo.getDriver().getId());
        credentials.refresh();

        // Callbacks receive a Driver rebuilt from only the id and the name of the stored record.
        final Driver driver = Driver.builder()
                .setId(driverInfo.getDriver().getId())
                .setName(driverInfo.getDriver().getName())
                .build();

        // Each callback runs both onSuccess overloads and then clears LOGIN_REQUIRED, so the
        // clearing happens once per callback on that callback's handler, and never when no
        // callbacks are registered.
        final Consumer<LoginCallback> successConsumer = callback -> {
            callback.onSuccess();
            callback.onSuccess(driver);
            stateStore.clearErrors(EnumSet.of(ErrorState.LOGIN_REQUIRED));
        };

        Stream.of(loginCallbacks)
                .forEach(loginCallback -> {
                    if (!loginCallback.getHandler().post(() -> successConsumer.accept(loginCallback))) {
                        logger.error("Failed to post login callback to Handler");
                    }
                });

        eventBus.add(eventFactory.loginCallbackOnSuccess(driver));

        sessionCleaner.notifyStart();

        return driverInfo;
    }

    /**
     * Maps the failure to a LoginError for the callbacks and then always rethrows it, unchanged if
     * it is unchecked and wrapped in a RuntimeException otherwise, so the returned future stays
     * failed. Only UnexpectedNetworkException and unmatched types reach errorReporter, with false
     * and true as the flag. A CancelledOperationException, which finishLogin throws for a
     * superseded attempt, notifies nobody and is not reported.
     */
    public DriverInfo onLoginError(Throwable error) {
        if (error instanceof UnauthorizedException) {
            notifyLoginError(LoginError.INVALID_API_KEY);
        } else if (error instanceof UnexpectedNetworkException) {
            notifyLoginError(LoginError.NETWORK_ERROR);
            errorReporter.handleError(error, false);
        } else if (error instanceof NetworkException) {
            notifyLoginError(LoginError.NETWORK_ERROR);
        } else if (error instanceof LoginResumeException) {
            notifyLoginError(LoginError.INVALID_RESUME_STATE);
        } else if (!(error instanceof CancelledOperationException)) {
            errorReporter.handleError(error, true);
        }
        throw Throwables.propagate(error);
    }

    /**
     * Normal log-in flow. This uses the stored token, if it exists, as the unique key rather
     * than an explicit access key as provided in {@link #loginWithKeyInternal(DriverSession, String)}
     */
    public ListenableFuture<LoginAttempt> loginWithDriver(DriverSession session) {
        LoginAttempt loginAttempt = LoginAttempt.create();
        loginAttempt.setSession(session);

        // Without a stored token the key is the empty string, which FindDriverFilter treats as no
        // key, so the match rests on the driver id alone.
        String tokenHash = credentials.getState().getToken().orElse("");

        loginAttempt.setUniqueKey(tokenHash);

        ListenableFuture<LoginAttempt> tokenState;
        Optional<DriverInfo> match = findMatchingDriver(loginAttempt.getSession().getDriver(), loginAttempt.getUniqueKey());
        // Three cases. A matching record with an auth token is reused with no network call. A
        // matching record without one gets new credentials and has its authenticated flag and
        // channel cleared. No match gets new credentials and is marked authenticated.
        if (match.isPresent()) {
            DriverInfo driverInfo = match.get();
            if (driverInfo.getAuthToken().isPresent()) {
                loginAttempt.setDriverInfo(driverInfo);
                tokenState = Futures.immediateFuture(loginAttempt);
            } else {
                tokenState = futures.chain(refreshCredentials(loginAttempt), new ResetAuthFunction(loginAttempt));
            }
        } else {
            tokenState = futures.chain(
                    refreshCredentials(loginAttempt),
                    new SetAuthenticatedFunction(loginAttempt)
            );
        }

        // Settings and then the pubsub channel are resolved after the token step; each is skipped
        // when already known and no forced refresh is set.
        ListenableFuture<LoginAttempt> loginAttemptFuture =
                futures.chainAsync(tokenState, login -> resolveDriver(AuthControllerImpl.this, login));

        return futures.chainAsync(
                loginAttemptFuture,
                login -> ensurePubsubChannel(this, login)
        );
    }

    /**
     * Log-in flow for an access key + driver identifier.
     *
     * @param accessKey The access key provided by the caller.
     */
    public ListenableFuture<LoginAttempt> loginWithKeyInternal(DriverSession session, String accessKey) {
        final LoginAttempt loginAttempt = LoginAttempt.create();
        loginAttempt.setSession(session);
        loginAttempt.setUniqueKey(accessKey);

        // Same three cases as loginWithDriver, but new credentials come from authenticateWithKey,
        // and the no-match case also takes the access token from the driver id of the chained
        // result.
        ListenableFuture<LoginAttempt> tokenState;
        Optional<DriverInfo> match = findMatchingDriver(loginAttempt.getSession().getDriver(), loginAttempt.getUniqueKey());
        if (match.isPresent()) {
            DriverInfo driverInfo = match.get();
            if (driverInfo.getAuthToken().isPresent()) {
                loginAttempt.setDriverInfo(driverInfo);
                tokenState = Futures.immediateFuture(loginAttempt);
            } else {
                tokenState = futures.chain(authenticateWithKey(loginAttempt, accessKey), new ClearAuthFunction(loginAttempt));
            }
        } else {
            tokenState = futures.chain(
                    authenticateWithKey(loginAttempt, accessKey),
                    new MarkAuthenticatedFunction(loginAttempt)
            );
        }

        final ListenableFuture<LoginAttempt> loginAttemptFuture =
                futures.chainAsync(tokenState, login -> resolveDriver(AuthControllerImpl.this, login));
        return futures.chainAsync(
                loginAttemptFuture,
                login -> ensurePubsubChannel(this, login)
        );
    }


    @Override
    public ListenableFuture<Void> logout() {
        // Clearing the current attempt first makes any login that has not yet passed the check in
        // finishLogin fail with CancelledOperationException, instead of saving a session after the
        // reset.
        currentAttempt.set(null);
        ListenableFuture<Void> rawLogout = futures.submitTask(sessionManager::reset);
        ListenableFuture<Void> logoutOperation = futures.chain(
                rawLogout,
                this::onLoggedOut
        );
        // startReceiving runs right away, not after the reset completes. The caller gets the reset
        // followed by onLoggedOut, passed through errorReporter.watchFuture.
        metrics.startReceiving();
        return errorReporter.watchFuture(logoutOperation, futures, true);
    }

    public Void onLoggedOut(Void unused) {
        sessionTracker.getTag();
        return null;
    }

    /**
     * Looks up the stored driver info for the given driver, checking the unique key hash when both are present.
     */
    private Optional<DriverInfo> findMatchingDriver(Driver driver, String uniqueKey) {
        // Reads the stored record inside a transaction and keeps it only if FindDriverFilter
        // accepts it; with no stored record the result is empty.
        return executor.callInTransaction(transaction -> driverProvider.get()
                .flatMap(new FindDriverFilter(this, driver, uniqueKey))
        );
    }

    private ListenableFuture<LoginAttempt> authenticateWithKey(LoginAttempt state, String accessKey) {
        // While offline this fails at once with NetworkException and makes no request. When
        // online, the server's reply is applied to the attempt by ApplyLoginResultFunction.
        if (authState.isConnected()) {
            ListenableFuture<StringPair> authCredentials =
                    apiClient.fetchDriverTrip(
                            state.getSession().getDriver(),
                            accessKey
                    );
            return futures.chain(authCredentials, new ApplyLoginResultFunction(state));
        }

        return Futures.immediateFailedFuture(new NetworkException());
    }

    private ListenableFuture<LoginAttempt> refreshCredentials(LoginAttempt state) {
        final Optional<String> token = credentials.getState().getToken();
        token.isPresent();

        // While offline this fails at once with NetworkException. When online, the stored token
        // and the driver are sent, and ApplyCredentialsFunction sets the returned pair as the
        // access and refresh tokens.
        if (authState.isConnected()) {
            ListenableFuture<StringPair> authCredentials = apiClient.createTrip(
                    token.get(),
                    state.getSession().getDriver(),
                    Optional.empty()
            );
            return futures.chain(authCredentials, new ApplyCredentialsFunction(state));
        }

        return Futures.immediateFailedFuture(new NetworkException());
    }

    /**
     * Uses the stored client settings unless a forced refresh is set or none are stored. In either
     * of those cases the settings are fetched for the attempt's driver id and applied by
     * FetchTripFunction.
     */
    public static ListenableFuture resolveDriver(AuthControllerImpl controller, LoginAttempt state) {
        final Optional<ClientConfig> settings = controller.driverRepository.getSettings();
        if (state.isForceRefresh() || !settings.isPresent()) {
            return controller.futures.chain(
                    controller.apiClient.fetchTrip(state.getDriverId()),
                    new FetchTripFunction(state)
            );
        }

        state.setClientConfig(settings.get());
        return Futures.immediateFuture(state);
    }

    /**
     * Keeps an existing channel unless a forced refresh is set. Otherwise it requests one for the
     * driver id using a new random device UUID on each call, and ApplyTokenFunction stores the
     * result on the attempt.
     */
    public static ListenableFuture ensurePubsubChannel(AuthControllerImpl controller, LoginAttempt loginAttempt) {
        final Optional<String> pubsubChannel = loginAttempt.getPubsubChannel();
        if (loginAttempt.isForceRefresh() || !pubsubChannel.isPresent()) {
            final String deviceUuid = UUID.randomUUID().toString();
            ListenableFuture<String> channel = controller.apiClient.fetchTripId(loginAttempt.getDriverId(), deviceUuid);
            return controller.futures.chain(channel, new ApplyTokenFunction(loginAttempt));
        }

        return Futures.immediateFuture(loginAttempt);
    }

    /**
     * Last step of every login. It cancels a superseded attempt, tags analytics, sends device info
     * when due, resets the session on a forced refresh, saves the login in one transaction, and
     * then applies settings or checks route freshness.
     */
    public static ListenableFuture finishLogin(AuthControllerImpl controller, LoginAttempt state) {
        // Reference comparison: only the exact DriverSession object of the newest call passes. An
        // older attempt, or any attempt after logout, throws CancelledOperationException.
        if (controller.currentAttempt.get() != state.getSession()) {
            throw new CancelledOperationException();
        }

        // Without an external id, the analytics property is set to "default".
        final String extID = state.getExternalId().orElse("default");
        controller.analytics
                .getAnalytics()
                .addProperties(ImmutableMap.of("dc ext-id", extID));

        Analytics.setSink(controller.analytics.getAnalytics());

        final io.foxtrot.common.core.models.DriverInfo newDriverInfo =
                io.foxtrot.common.core.models.DriverInfo.of(
                        controller.credentials.getState().getToken(),
                        state.getDriverId()
                );

        // Device info is sent at most once per 18 hours, which is 64,800,000 ms. With the last
        // sync at 0, a login at 64,800,000 ms does not send, but one at 64,800,001 ms does. The
        // time is saved here, before the session is saved, so a login that fails later still
        // counts as synced.
        if (ClockUtils.now().getMillis() - controller.lastLoginTime.getDeviceInfoSyncTime() > TimeUnit.HOURS.toMillis(18)) {
            final DeviceInfo deviceInfo = controller.deviceHandle.get();
            controller.sessionStore.sendNetworkEvent(newDriverInfo, deviceInfo);
            controller.lastLoginTime.setDeviceInfoSyncTime(ClockUtils.now().getMillis());
        }

        ListenableFuture resetTask;
        // A forced refresh first resets the session through sessionManager; otherwise the chain
        // continues from an already completed future.
        if (state.isForceRefresh()) {
            resetTask = controller.sessionManager.reset();
        } else {
            resetTask = Futures.immediateFuture(null);
        }

        final ListenableFuture<DriverInfo> sessionOperation =
                controller.futures.chain(
                        resetTask, resetResult -> {
                            // Update the client settings
                            controller.driverRepository.updateSettings(state.getProfile());

                            // Settings are updated before the transaction starts. Inside the
                            // transaction the profile is loaded, the channel, key hash and
                            // external id are stored, and the pubsub service connects and
                            // subscribes, all before analytics gets the user id.
                            return controller.executor.callInTransaction(transaction -> {
                                controller.credentials.loadProfile(state.getDriverId());

                                // A missing channel fails the login here with
                                // IllegalStateException.
                                Preconditions.checkState(
                                        state.getPubsubChannel().isPresent(),
                                        "pubsubChannel is missing"
                                );
                                final String pubsubChannel = state.getPubsubChannel().get();

                                controller.driverProvider.updatePubsubChannel(pubsubChannel);

                                // Stores only the SHA-256 hex digest of the unique key, in the
                                // same form that FindDriverFilter compares on later logins.
                                controller.driverProvider.updateUniqueKeyHash(
                                        Hashing
                                                .sha256()
                                                .hashString(
                                                        state.getUniqueKey(),
                                                        StandardCharsets.UTF_8
                                                ).toString()
                                );
                                DriverInfo driverInfo = controller.driverProvider.updateDcExtId(
                                        state.getExternalId().get()
                                );

                                controller.pubsubChannelStore.connect(state.getProfile().getPubnubSubKey());
                                controller.pubsubChannelStore.subscribeChannel(pubsubChannel);

                                controller.analytics.getAnalytics().setUserId(
                                        driverInfo.getDriver().getId()
                                );
                                return driverInfo;
                            });
                        }
                );

        // If authGuard.applyConfig returns true, the session is returned as is. If it returns
        // false and no forced refresh is set, the freshness check is started but not waited on. On
        // a forced refresh, the check is awaited for up to timeoutMillis.
        return controller.futures.chainAsync(sessionOperation, session -> {
            if (controller.authGuard.applyConfig(state.getProfile())) {
                return Futures.immediateFuture(session);
            } else if (!state.isForceRefresh()) {
                controller.channelManager.runCheck();
                return Futures.immediateFuture(session);
            }

            ListenableFuture<Boolean> routeFreshnessCheck = controller.channelManager.runCheck();
            ListenableFuture<Boolean> confirmedActive =
                    controller.futures.timeout(routeFreshnessCheck, controller.timeoutMillis, TimeUnit.MILLISECONDS);

            // ConfirmDriverFunction maps the check result onto the session. Only a
            // TimeoutException falls back to the session through TimeoutFallbackFunction; any
            // other failure fails the login.
            ListenableFuture<DriverInfo> activeSession =
                    controller.futures.chain(confirmedActive, new ConfirmDriverFunction(session));

                    return controller.futures.catching(
                            activeSession,
                            TimeoutException.class,
                            new TimeoutFallbackFunction(session)
                    );
        });
    }

    /**
     * Resumes a login from the stored driver info, without a unique key.
     *
     * @param attempt The session of this login attempt
     */
    public ListenableFuture resumeLoginInternal(DriverSession attempt) {
        final LoginAttempt loginAttempt = LoginAttempt.create();
        loginAttempt.setSession(attempt);

        // An empty key makes FindDriverFilter skip the hash check, so the stored record is matched
        // on the driver id alone.
        loginAttempt.setUniqueKey("");

        ListenableFuture<LoginAttempt> tokenState;
        Optional<DriverInfo> match = findMatchingDriver(loginAttempt.getSession().getDriver(), loginAttempt.getUniqueKey());
        // Only a matching record that still holds an auth token can be resumed. There is no
        // network fallback, and this failure reaches callbacks as INVALID_RESUME_STATE.
        if (match.isPresent() && match.get().getAuthToken().isPresent()) {
            DriverInfo driverInfo = match.get();
            loginAttempt.setDriverInfo(driverInfo);
            tokenState = Futures.immediateFuture(loginAttempt);
        } else {
            tokenState = Futures.immediateFailedFuture(new LoginResumeException("Different driver or no driver to resume"));
        }

        final ListenableFuture<LoginAttempt> loginAttemptFuture =
                futures.chainAsync(tokenState, login -> resolveDriver(AuthControllerImpl.this, login));

        return futures.chainAsync(
                loginAttemptFuture,
                login -> ensurePubsubChannel(this, login)
        );
    }
}
