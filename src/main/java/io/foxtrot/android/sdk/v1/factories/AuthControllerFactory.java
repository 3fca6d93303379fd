/*
 * Builds an AuthController for the dependency-injection graph. It pulls one instance from each of
 * twenty-three providers, checks that the module is present, and hands everything to
 * AuthControllerImpl.create together with a fixed 15-second value converted to milliseconds. The
 * constructor and the static create method only store providers; no provider is called until get()
 * runs. Every get() call asks each provider again and calls AuthControllerImpl.create again. The
 * argument order passed to create differs from the field order, so any rewiring has to follow
 * types rather than positions.
 */
package io.foxtrot.android.sdk.v1.factories;

import app.api.RemoteApi;
import app.concurrent.futures.FutureExecutor;
import app.listeners.ListenerHub;

import javax.inject.Provider;

import io.foxtrot.android.sdk.analytics.AnalyticsTracker;
import io.foxtrot.android.sdk.auth.controllers.AuthController;
import io.foxtrot.android.sdk.auth.controllers.AuthControllerImpl;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck;
import io.foxtrot.android.sdk.device.DeviceInfoSupplier;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsController;
import io.foxtrot.android.sdk.dispatch.ConfigApplier;
import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.events.factory.EventFactory;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.models.SdkConfigStore;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.pubsub.PubSubService;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.usersettings.sync.UserSettingsController;
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class AuthControllerFactory implements Factory<AuthController> {

  /**
   * Kept only so get() can insist that it is non-null; none of its members are used here.
   */
  private final SdkModule module;
  /**
   * Supplies the ResetRegistry, the first argument to AuthControllerImpl.create.
   */
  private final Provider<ResetRegistry> sessionStore;
  /**
   * Supplies the UserSettingsController, passed second.
   */
  private final Provider<UserSettingsController> requestBuilder;
  /**
   * Supplies the RouteFreshnessCheck, passed third.
   */
  private final Provider<RouteFreshnessCheck> tokenProvider;
  /**
   * Supplies the RouteEventSink, passed fifth, after the TransactionRunner.
   */
  private final Provider<RouteEventSink> configProvider;
  /**
   * Supplies the RemoteApi typed on DeviceInfo, passed sixth.
   */
  private final Provider<RemoteApi<DeviceInfo>> responseConverter;
  /**
   * Supplies the DeliveryStore; create receives it eighth, after the ProfileStore.
   */
  private final Provider<DeliveryStore> profileStore;
  /**
   * Supplies the FutureExecutor, passed ninth.
   */
  private final Provider<FutureExecutor> httpClient;
  private final Provider<ErrorHandler> errorMapper;
  private final Provider<NetworkMonitor> deviceState;
  private final Provider<ErrorStateController> networkState;
  /**
   * Supplies the ProfileStore, which create takes seventh, ahead of the DeliveryStore even though
   * this field is declared later.
   */
  private final Provider<ProfileStore> profileService;
  private final Provider<ErrorReporter> errorHandler;
  /**
   * Supplies the Logger, passed fourteenth.
   */
  private final Provider<Logger> cacheStore;
  private final Provider<ListenerHub> localeProvider;
  private final Provider<DeviceInfoSupplier> deviceInfo;
  /**
   * Supplies the TransactionRunner; although declared late, create receives it fourth, right after
   * the RouteFreshnessCheck.
   */
  private final Provider<TransactionRunner> transactionRunner;
  private final Provider<AnalyticsTracker> analyticsTracker;
  private final Provider<ConfigApplier> eventBus;
  private final Provider<DeviceMetricsController> metricsCollector;
  private final Provider<SdkConfigStore> modelProvider;
  private final Provider<EventQueue> eventDispatcher;
  private final Provider<EventFactory> eventListener;
  /**
   * Supplies the PubSubService, the last argument to create.
   */
  private final Provider<PubSubService> pubSub;

  /**
   * Only stores references: no provider is called and nothing is checked here, so a null module or
   * provider surfaces only when get() runs.
   */
  public AuthControllerFactory(
                               SdkModule module,
      Provider<ResetRegistry> sessionStore,
      Provider<UserSettingsController> requestBuilder,
      Provider<RouteFreshnessCheck> tokenProvider,
      Provider<RouteEventSink> configProvider,
      Provider<RemoteApi<DeviceInfo>> responseConverter,
      Provider<DeliveryStore> profileStore,
      Provider<FutureExecutor> httpClient,
      Provider<ErrorHandler> errorMapper,
      Provider<NetworkMonitor> deviceState,
      Provider<ErrorStateController> networkState,
      Provider<ProfileStore> profileService,
      Provider<ErrorReporter> errorHandler,
      Provider<Logger> cacheStore,
      Provider<ListenerHub> localeProvider,
      Provider<DeviceInfoSupplier> deviceInfo,
      Provider<TransactionRunner> transactionRunner,
      Provider<AnalyticsTracker> analyticsTracker,
      Provider<ConfigApplier> eventBus,
      Provider<DeviceMetricsController> metricsCollector,
      Provider<SdkConfigStore> modelProvider,
      Provider<EventQueue> eventDispatcher,
      Provider<EventFactory> eventListener,
      Provider<PubSubService> pubSub) {
    this.module = module;
    this.sessionStore = sessionStore;
    this.requestBuilder = requestBuilder;
    this.tokenProvider = tokenProvider;
    this.configProvider = configProvider;
    this.responseConverter = responseConverter;
    this.profileStore = profileStore;
    this.httpClient = httpClient;
    this.errorMapper = errorMapper;
    this.deviceState = deviceState;
    this.networkState = networkState;
    this.profileService = profileService;
    this.errorHandler = errorHandler;
    this.cacheStore = cacheStore;
    this.localeProvider = localeProvider;
    this.deviceInfo = deviceInfo;
    this.transactionRunner = transactionRunner;
    this.analyticsTracker = analyticsTracker;
    this.eventBus = eventBus;
    this.metricsCollector = metricsCollector;
    this.modelProvider = modelProvider;
    this.eventDispatcher = eventDispatcher;
    this.eventListener = eventListener;
    this.pubSub = pubSub;
  }

  @Override
  public AuthController get() {
    // Every provider is resolved first, in field order, before anything is checked; a provider
    // that throws stops get() before the module check or create runs.
    ResetRegistry resetRegistry = sessionStore.get();
    UserSettingsController userSettingsController = requestBuilder.get();
    RouteFreshnessCheck routeFreshnessCheck = tokenProvider.get();
    RouteEventSink routeEventSink = configProvider.get();
    RemoteApi<DeviceInfo> remoteApi = responseConverter.get();
    DeliveryStore deliveryStore = profileStore.get();
    FutureExecutor futureExecutor = httpClient.get();
    ErrorHandler handler = errorMapper.get();
    NetworkMonitor networkMonitor = deviceState.get();
    ErrorStateController errorStateController = networkState.get();
    ProfileStore store = profileService.get();
    ErrorReporter reporter = errorHandler.get();
    Logger logger = cacheStore.get();
    ListenerHub listenerHub = localeProvider.get();
    DeviceInfoSupplier deviceInfoSupplier = deviceInfo.get();
    TransactionRunner runner = transactionRunner.get();
    AnalyticsTracker tracker = analyticsTracker.get();
    ConfigApplier configApplier = eventBus.get();
    DeviceMetricsController metricsController = metricsCollector.get();
    SdkConfigStore configStore = modelProvider.get();
    EventQueue eventQueue = eventDispatcher.get();
    EventFactory eventFactory = eventListener.get();
    PubSubService pubSubService = pubSub.get();
    // Throws NullPointerException when the module is null, and only after all twenty-three
    // providers have already been called.
    Objects.requireNonNull(module);
    // Arguments follow create's own order, not the fields': the TransactionRunner moves up to
    // fourth, and the ProfileStore comes before the DeliveryStore. TimeUnit.SECONDS.toMillis(15)
    // evaluates to 15000 and is passed seventeenth, between the DeviceInfoSupplier and the
    // AnalyticsTracker.
    return AuthControllerImpl.create(
        resetRegistry,
        userSettingsController,
        routeFreshnessCheck,
        runner,
        routeEventSink,
        remoteApi,
        store,
        deliveryStore,
        futureExecutor,
        handler,
        networkMonitor,
        errorStateController,
        reporter,
        logger,
        listenerHub,
        deviceInfoSupplier,
        TimeUnit.SECONDS.toMillis(15),
        tracker,
        configApplier,
        metricsController,
        configStore,
        eventQueue,
        eventFactory,
        pubSubService);
  }

  /**
   * Static entry point whose parameters match the constructor's one to one by position. Its
   * parameter names differ from the fields (dbHelper lands in cacheStore, locale in
   * localeProvider, session in transactionRunner, context in eventBus, method in modelProvider),
   * so trace by position and type.
   */
  public static Factory<AuthController> create(
      SdkModule module,
      Provider<ResetRegistry> sessionStore,
      Provider<UserSettingsController> requestBuilder,
      Provider<RouteFreshnessCheck> tokenProvider,
      Provider<RouteEventSink> configProvider,
      Provider<RemoteApi<DeviceInfo>> responseConverter,
      Provider<DeliveryStore> profileStore,
      Provider<FutureExecutor> httpClient,
      Provider<ErrorHandler> errorMapper,
      Provider<NetworkMonitor> deviceState,
      Provider<ErrorStateController> networkState,
      Provider<ProfileStore> profileService,
      Provider<ErrorReporter> errorHandler,
      Provider<Logger> dbHelper,
      Provider<ListenerHub> locale,
      Provider<DeviceInfoSupplier> deviceInfo,
      Provider<TransactionRunner> session,
      Provider<AnalyticsTracker> tracker,
      Provider<ConfigApplier> context,
      Provider<DeviceMetricsController> metrics,
      Provider<SdkConfigStore> method,
      Provider<EventQueue> registry,
      Provider<EventFactory> eventTransfomers,
      Provider<PubSubService> pubsub) {
    return new AuthControllerFactory(module,
        sessionStore,
        requestBuilder,
        tokenProvider,
        configProvider,
        responseConverter,
        profileStore,
        httpClient,
        errorMapper,
        deviceState,
        networkState,
        profileService,
        errorHandler,
        dbHelper,
        locale,
        deviceInfo,
        session,
        tracker,
        context,
        metrics,
        method,
        registry,
        eventTransfomers,
        pubsub);
  }
}
