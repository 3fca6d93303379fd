/*
 * Builds the SDK's object graph: a component that wires one Provider per dependency and hands out
 * a single FoxtrotSDK through getSdk(). Callers get a Builder from builder(), supply the required
 * modules, and call build(); build() fills in default modules and passes the Builder to the
 * private constructor. initialize() then creates every provider in dependency order, each one
 * taking the Provider fields already assigned above it. Most providers are wrapped in DoubleCheck,
 * so the object is created on the first get() and then shared. The graph is therefore one instance
 * per component, with the sdk provider at its root.
 */
package io.foxtrot.android.sdk;

import android.content.Context;
import android.location.LocationManager;

import com.bugsnag.android.Client;

import app.api.LocationUploader;
import app.listeners.ListenerHub;

import javax.inject.Provider;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.c2.pending.SequenceSource;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck;
import io.foxtrot.android.sdk.device.StartMetricRecordingReceiver;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsController;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.events.EventStore;
import io.foxtrot.android.sdk.location.tracking.LocationAvailability;
import io.foxtrot.android.sdk.location.tracking.LocationConfig;
import io.foxtrot.android.sdk.location.tracking.LocationUpdater;
import io.foxtrot.android.sdk.logger.db.room.RoomLogDatabase;
import io.foxtrot.android.sdk.logger.db.room.LogEntryDao;
import io.foxtrot.android.sdk.models.SdkConfigStore;
import io.foxtrot.android.sdk.pubsub.DeviceIdProvider;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.RouteSyncListener;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.android.sdk.state.SyncListenerBroadcaster;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.RouteSnapshotStore;
import io.foxtrot.android.sdk.route.TimestampedLocationSource;
import io.foxtrot.android.sdk.route.UserSettingsSource;
import io.foxtrot.android.sdk.route.di.EventQueueFactory;
import io.foxtrot.android.sdk.route.di.PreferencesFactory;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.dagger.internal.DoubleCheck;

/**
 * Holds the whole provider graph for one component instance; only the sdk field is read outside
 * initialize(), the rest exist so later factories can be handed the providers they depend on.
 * Field names often differ from the type they provide (configStore yields a TransactionRunner,
 * eventBus yields a Logger), so go by the declared type when tracing a dependency.
 */
public final class FoxtrotComponentImpl implements FoxtrotClient {
    /**
     * Not wrapped in DoubleCheck, so each get() goes straight to ContextFactory; nearly every
     * storage, network and location factory below takes this provider.
     */
    private Provider<Context> appContext;
    /**
     * Shared by more factories than almost any other provider, from sessionStore and the route and
     * sync stores up to authController and the SDK itself, so it must be assigned second, right
     * after appContext.
     */
    private Provider<TransactionRunner> configStore;
    private Provider<FlowRouteStore> sessionStore;
    private Provider<UserSettingsSource> timeSource;
    private Provider<SdkConfigStore> deviceInfo;
    /**
     * Not wrapped in DoubleCheck: each consumer's get() calls TrackerFactory again. Whether that
     * yields a fresh or shared ConfigHolder is decided by TrackerFactory and contextModule, not
     * here.
     */
    private Provider<ConfigHolder> networkClient;
    private Provider<RoomLogDatabase> logDatabase;
    private Provider<LogEntryDao> logDao;
    private Provider<ListenerHub> dispatcher;
    private Provider<io.foxtrot.android.sdk.logging.store.LogStore> logRepository;
    private Provider<SyncListenerBroadcaster> cacheManager;
    private Provider<logging.output.logcat.Storage> idGenerator;
    private Provider<HandlerThreadWrapper> preferenceStore;
    private Provider<Logger> eventBus;
    private Provider<io.foxtrot.android.sdk.migrations.EventDbHelper> sessionManager;
    private Provider<EventStore> eventPublisher;
    private Provider<EventQueue> eventSubscriber;
    private Provider<SequenceSource> routeProcessor;
    private Provider<io.foxtrot.android.sdk.events.factory.EventFactory> eventFactory;
    private Provider<io.foxtrot.android.sdk.events.RouteEventListener> eventListener;
    private Provider<io.foxtrot.android.sdk.state.RouteStateController> sessionState;
    private Provider<app.concurrent.futures.FutureExecutor> authClient;
    private Provider<ErrorStateController> stateTracker;
    private Provider<io.foxtrot.android.sdk.exceptions.ErrorHandler> exceptionReporter;
    private Provider<Client> bugsnagClient;
    private Provider<io.foxtrot.common.core.exceptions.ErrorReporter> errorHandler;
    private Provider<DeliveryStore> lifecycleTracker;
    private Provider<io.foxtrot.android.sdk.v1.services.ProfileState> httpConfig;
    private Provider<io.foxtrot.android.sdk.v1.services.ProfileStore> tokenStore;
    private Provider<io.foxtrot.common.core.exceptions.ErrorHandler> exceptionHandler;
    private Provider<io.foxtrot.android.sdk.c2.pending.PendingOperationStore> routeRecorder;
    private Provider<io.foxtrot.android.sdk.c2.operations.PendingOperationFactory> routeSync;
    private Provider<TimestampedLocationSource> sampler;
    private Provider<OperationSyncListener> locationStore;
    private Provider<io.foxtrot.android.sdk.c2.collectors.RouteEventSink> metricsCollector;
    private Provider<io.foxtrot.android.sdk.dispatch.RouteUploader> recordingManager;
    private Provider<io.foxtrot.android.sdk.route.TemporalRouteMetaStore> deviceStatusProvider;
    private Provider<io.foxtrot.android.sdk.route.DeviceMetricStore> batteryMonitor;
    /**
     * Plain factory provider with no caching wrapper, fed only by the required
     * locationProviderModule.
     */
    private Provider<LocationManager> systemLocationManager;
    private Provider<LocationConfig> locationListener;
    private Provider<LocationUpdater> locationCallbacks;
    private Provider<io.foxtrot.android.sdk.device.location.LocationSettings> deviceIdentity;
    private Provider<io.foxtrot.android.sdk.device.metrics.collectors.receivers.LocationProviderReceiver> receiverRegistry;
    private Provider<LocationAvailability> locationAvailability;
    private Provider<io.foxtrot.android.sdk.dispatch.ResetRegistry> syncScheduler;
    private Provider<app.api.ServiceRequests> retryPolicy;
    private Provider<io.foxtrot.android.sdk.network.TimeoutPolicy> connectivityChecker;
    private Provider<app.api.RemoteApi<io.foxtrot.android.sdk.network.route.DeviceInfo>> requestQueue;
    private Provider<NetworkMonitor> configLoader;
    private Provider<io.foxtrot.android.sdk.usersettings.sync.UserSettingsController> uploadManager;
    private Provider<app.api.RouteApi> responseHandler;
    private Provider<RouteSnapshotStore> featureFlags;
    private Provider<RouteFreshnessCheck> dataCollector;
    private Provider<io.foxtrot.android.sdk.route.InstallationNonceSource> appLifecycle;
    private Provider<io.foxtrot.android.sdk.device.DeviceInfoSupplier> deviceManager;
    private Provider<io.foxtrot.android.sdk.analytics.AnalyticsTracker> analyticsTracker;
    private Provider<LocationUploader> logSink;
    private Provider<io.foxtrot.android.sdk.location.tracking.LocationLifecycle> locationTracker;
    private Provider<io.foxtrot.android.sdk.pendingoperations.PendingOperationController> routeFetcher;
    private Provider<io.foxtrot.android.sdk.runtime.WakeLockFactory> scheduler;
    private Provider<io.foxtrot.android.sdk.device.WakeLockHolder> deviceMonitor;
    /**
     * Like appContext, networkClient and systemLocationManager, this one is not wrapped in
     * DoubleCheck, so DeviceMetricsController receives a provider that asks ReceiverFactory on
     * every get().
     */
    private Provider<StartMetricRecordingReceiver> metricRecordingReceiver;
    private Provider<DeviceMetricsController> metricsProvider;
    private Provider<io.foxtrot.android.sdk.dispatch.RouteSyncController> permissionChecker;
    private Provider<DeviceIdProvider> deviceIdProvider;
    /**
     * Maps a String to a PubNub subscription; the function itself is cached, and it is built from
     * the device id provider and the ConfigHolder provider.
     */
    private Provider<Function<String, io.foxtrot.android.sdk.pubsub.PubNubSubscription>> topicFactory;
    private Provider<io.foxtrot.android.sdk.network.DataSyncApi> remoteApi;
    private Provider<io.foxtrot.android.sdk.logger.db.room.DiagnosticRequestDao> diagnosticRequestDao;
    private Provider<io.foxtrot.android.sdk.diagnostics.Repository> diagnosticsRepository;
    private Provider<io.foxtrot.android.sdk.dispatch.DiagnosticsReporter> crashReporter;
    private Provider<io.foxtrot.android.sdk.dispatch.DiagnosticsController> publisher;
    private Provider<io.foxtrot.android.sdk.pubsub.AnalyticsTrackingHandler> subscriber;
    private Provider<io.foxtrot.android.sdk.pubsub.PubSubService> pubSubService;
    private Provider<RouteSyncListener> sessionController;
    private Provider<io.foxtrot.android.sdk.dispatch.ConfigApplier> configApplier;
    private Provider<io.foxtrot.android.sdk.auth.controllers.AuthController> authController;
    private Provider<app.time.LocationProvider> timeProvider;
    private Provider<io.foxtrot.android.sdk.dispatch.DeliveryStatusUpdater> sampleCollector;
    private Provider<io.foxtrot.android.sdk.route.snapshot.RouteSnapshotRepository> snapshotRecorder;
    private Provider<io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncRegistry> snapshotStore;
    private Provider<io.foxtrot.android.sdk.c2.routing.HandlerFactory> routeAggregator;
    private Provider<io.foxtrot.android.sdk.pendingoperations.PendingOperationSource> routeReporter;
    /**
     * Root of the graph and the only provider exposed, through getSdk(); its factory receives many
     * of the providers above, which pulls the rest of the graph in transitively.
     */
    private Provider<FoxtrotSDK> sdk;

    /**
     * Private so that the only way in is Builder.build(), which has already checked the required
     * modules and defaulted the optional ones before this runs.
     */
    private FoxtrotComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * Order here is a hard rule: each factory is constructed with the current values of earlier
     * Provider fields, so moving a line above the assignment of a provider it uses would hand that
     * factory a null reference. Objects are only created later, when get() is called on a
     * provider.
     */
    private void initialize(final Builder builder) {
        // Wired first because it depends on nothing but appModule, which build() guarantees is
        // non-null, and the next several providers need it.
        this.appContext = new ContextFactory(builder.appModule);
        // DoubleCheck memoizes the wrapped factory: the first get() creates the TransactionRunner
        // and every later get(), from any thread, returns that same object.
        this.configStore = DoubleCheck.provider(
                new io.foxtrot.android.sdk.route.di.TransactionRunnerFactory(builder.stateModule, this.appContext));
        // Depends on configStore, so the FlowRouteStore and the TransactionRunner it uses come
        // from the same cached instance.
        this.sessionStore = DoubleCheck.provider(new EventQueueFactory(builder.stateModule, this.configStore));
        // Start of a chain: appContext feeds timeSource, which feeds deviceInfo, which feeds
        // networkClient; the three lines must stay in this order.
        this.timeSource = DoubleCheck.provider(
                new io.foxtrot.android.sdk.route.di.ConfigFactory(builder.stateModule, this.appContext));
        this.deviceInfo = DoubleCheck.provider(
                new io.foxtrot.android.sdk.usersettings.sync.di.UserSettingsProviderFactory(
                        builder.networkFactoryModule, this.timeSource));
        // Uses contextModule, one of the required modules, together with the SdkConfigStore
        // provider just built.
        this.networkClient = new TrackerFactory(builder.contextModule, this.deviceInfo);
        // One cached RoomLogDatabase backs both logDao here and diagnosticRequestDao further down,
        // so log entries and diagnostic requests are served by the same database object.
        this.logDatabase = DoubleCheck.provider(
                new io.foxtrot.android.sdk.logging.di.RoomDatabaseFactory(builder.storageModule, this.appContext));
        this.logDao = DoubleCheck.provider(
                new io.foxtrot.android.sdk.logging.di.LogDaoFactory(builder.storageModule, this.logDatabase));
        // ListenerHub provider; it is handed to many later factories (log store, user settings,
        // location, pub/sub, auth), so they all share one hub.
        this.dispatcher = DoubleCheck.provider(new LookupFactory(builder.contextModule));
        // Log store combining the ConfigHolder provider, the log DAO and the listener hub; all
        // three must already be assigned above.
        this.logRepository = DoubleCheck.provider(new io.foxtrot.android.sdk.logging.di.LogStoreFactory(
                builder.storageModule,
                this.networkClient,
                this.logDao,
                this.dispatcher
        ));
        // SyncListenerBroadcaster provider; reused later by the Logger and by locationStore, so
        // both see the same broadcaster.
        this.cacheManager = DoubleCheck.provider(new StateFactory2(builder.contextModule));
        this.idGenerator = DoubleCheck.provider(new LogVerbosityFactory(builder.contextModule, this.appContext));
        // HandlerThreadWrapper provider from settingsModule; shared by the Logger,
        // eventSubscriber, eventListener and sessionController, which therefore get one cached
        // wrapper.
        this.preferenceStore = DoubleCheck.provider(new BackgroundHandlerFactory(builder.settingsModule));
        // Produces the Logger that most later factories take as eventBus; it combines the log
        // store, sync broadcaster, log storage and handler-thread wrapper, so all four must be
        // assigned first.
        this.eventBus = DoubleCheck.provider(new DeliveryFactory(
                builder.contextModule,
                this.logRepository,
                this.cacheManager,
                this.idGenerator,
                this.preferenceStore
        ));
        // Supplies the EventDbHelper that eventPublisher wraps; appContext is its only input
        // besides stateModule.
        this.sessionManager = DoubleCheck.provider(new PreferencesFactory(builder.stateModule, this.appContext));
        this.eventPublisher = DoubleCheck.provider(new io.foxtrot.android.sdk.route.di.EventBusFactory(
                builder.stateModule,
                this.sessionManager
        ));
        // EventQueue built from the EventStore, the ConfigHolder and the handler-thread wrapper;
        // it is later used by eventListener, stateTracker, syncScheduler, authController and the
        // SDK.
        this.eventSubscriber = DoubleCheck.provider(new io.foxtrot.android.sdk.di.factory.EventsFactory(
                builder.locationModule,
                this.eventPublisher,
                this.networkClient,
                this.preferenceStore
        ));
        // SequenceSource provider; both eventFactory and routeSync take it, so they draw from one
        // cached sequence source.
        this.routeProcessor = DoubleCheck.provider(
                new io.foxtrot.android.sdk.route.di.NetworkFactory(builder.stateModule, this.appContext));
        this.eventFactory = DoubleCheck.provider(new EventBridgeFactory(builder.contextModule, this.routeProcessor));
        // RouteEventListener needs both the EventQueue and the EventFactory, so it has to follow
        // both of them.
        this.eventListener = DoubleCheck.provider(new EventBusFactory(
                builder.contextModule,
                this.eventSubscriber,
                this.eventFactory,
                this.preferenceStore
        ));
        // RouteStateController ties together the TransactionRunner, FlowRouteStore, Logger and
        // RouteEventListener; it is passed on to the uploader, collectors, config applier and SDK.
        this.sessionState = DoubleCheck.provider(new StateStoreFactory(
                builder.contextModule,
                this.configStore,
                this.sessionStore,
                this.eventBus,
                this.eventListener
        ));
        // FutureExecutor provider from settingsModule; almost every controller below receives it,
        // so they all run on the one cached executor.
        this.authClient = DoubleCheck.provider(new ExecutorFactory(builder.settingsModule));
        // ErrorStateController built from the Logger, EventQueue and EventFactory;
        // exceptionHandler, receiverRegistry, authController, sampleCollector and the SDK all
        // depend on it.
        this.stateTracker = DoubleCheck.provider(new StateFactory(
                builder.contextModule,
                this.eventBus,
                this.eventSubscriber,
                this.eventFactory
        ));
        this.exceptionReporter = DoubleCheck.provider(
                new io.foxtrot.android.sdk.exceptions.bugsnag.ErrorHandlerFactory(builder.exceptionsModule));
        // The Bugsnag Client is built from the context and the ConfigHolder provider; it must
        // exist before errorHandler, which wraps it.
        this.bugsnagClient = DoubleCheck.provider(new io.foxtrot.android.sdk.exceptions.bugsnag.BugsnagClientFactory(
                builder.exceptionsModule,
                this.appContext,
                this.networkClient
        ));
        // ErrorReporter that sends through the Bugsnag client and also takes the Logger.
        this.errorHandler = DoubleCheck.provider(
                new io.foxtrot.android.sdk.exceptions.bugsnag.BugsnagErrorReporterFactory(
                        builder.exceptionsModule,
                        this.bugsnagClient,
                        this.eventBus
                ));
        // DeliveryStore backed by the TransactionRunner; tokenStore, syncScheduler, configApplier
        // and authController take it.
        this.lifecycleTracker = DoubleCheck.provider(
                new io.foxtrot.android.sdk.route.di.DriverRepositoryFactory(builder.stateModule, this.configStore));
        // ProfileState derived from the ConfigHolder provider; passed as httpConfig to most
        // network and controller factories.
        this.httpConfig = DoubleCheck.provider(
                new io.foxtrot.android.sdk.network.di.UrlConfigFactory(builder.networkModule, this.networkClient));
        // ProfileStore combining the TransactionRunner, DeliveryStore, ProfileState and listener
        // hub; it must come before exceptionHandler, which takes it.
        this.tokenStore = DoubleCheck.provider(new io.foxtrot.android.sdk.v1.factories.ServiceFactory(
                builder.authModule,
                this.configStore,
                this.lifecycleTracker,
                this.httpConfig,
                this.dispatcher
        ));
        // Central error handler built from the error state controller, the SDK ErrorHandler, the
        // Bugsnag-backed reporter and the profile store; the four inputs are all assigned above,
        // which is why this sits after tokenStore rather than next to the other exception
        // providers.
        this.exceptionHandler = DoubleCheck.provider(
                new io.foxtrot.android.sdk.exceptions.bugsnag.ExceptionRouterFactory(
                        builder.exceptionsModule,
                        this.stateTracker,
                        this.exceptionReporter,
                        this.errorHandler,
                        this.tokenStore
                ));
        // PendingOperationStore using the TransactionRunner and the Logger; shared by
        // locationStore, metricsCollector, dataCollector, routeFetcher and snapshotRecorder.
        this.routeRecorder = DoubleCheck.provider(new io.foxtrot.android.sdk.route.di.SyncServiceFactory(
                builder.stateModule,
                this.configStore,
                this.eventBus
        ));
        this.routeSync = DoubleCheck.provider(new io.foxtrot.android.sdk.route.factory.ProvideRouteCodecFactory(
                builder.routeModule,
                this.routeProcessor
        ));
        this.sampler = DoubleCheck.provider(
                new io.foxtrot.android.sdk.route.di.StorageFactory(builder.stateModule, this.appContext));
        // OperationSyncListener fed by the TransactionRunner, location source, pending-operation
        // store, Logger and sync broadcaster.
        this.locationStore = DoubleCheck.provider(new StateRegistrationFactory(
                builder.contextModule,
                this.configStore,
                this.sampler,
                this.routeRecorder,
                this.eventBus,
                this.cacheManager
        ));
        // RouteEventSink built through a static create() rather than a constructor; it depends on
        // locationStore, so it must come after that line.
        this.metricsCollector = DoubleCheck.provider(
                io.foxtrot.android.sdk.route.factory.ProvideRouteSessionFactory.create(
                        builder.routeModule,
                        this.configStore,
                        this.routeRecorder,
                        this.routeSync,
                        this.sessionStore,
                        this.dispatcher,
                        this.locationStore
                ));
        // RouteUploader combining the route state controller, executor, error handler and route
        // event sink; the SDK receives it as its first dependency after the module.
        this.recordingManager = DoubleCheck.provider(
                io.foxtrot.android.sdk.di.factory.ErrorHandlerFactory.create(
                        builder.locationModule,
                        this.configStore,
                        this.sessionStore,
                        this.sessionState,
                        this.authClient,
                        this.exceptionHandler,
                        this.metricsCollector
                ));
        this.deviceStatusProvider = DoubleCheck.provider(
                new io.foxtrot.android.sdk.route.di.TaskFactory(builder.stateModule, this.configStore));
        this.batteryMonitor = DoubleCheck.provider(
                new io.foxtrot.android.sdk.route.di.ContextServiceFactory(builder.stateModule, this.appContext));
        // Built directly from locationProviderModule, which build() requires to be set.
        this.systemLocationManager = new io.foxtrot.android.sdk.location.di.LocationManagerFactory(
                builder.locationProviderModule);
        this.locationListener = DoubleCheck.provider(
                new io.foxtrot.android.sdk.location.di.UploaderConfigFactory(
                        builder.locationTrackingModule, this.networkClient));
        // The LocationUpdater takes the LocationConfig, the context and the Bugsnag-backed
        // reporter, so locationListener and errorHandler must precede it.
        this.locationCallbacks = DoubleCheck.provider(
                new io.foxtrot.android.sdk.location.di.PlayServicesUpdaterFactory(
                        builder.locationTrackingModule,
                        this.locationListener,
                        this.appContext,
                        this.errorHandler
                ));
        this.deviceIdentity = DoubleCheck.provider(new io.foxtrot.android.sdk.location.di.DeviceInfoFactory(
                builder.locationProviderModule,
                this.appContext
        ));
        // LocationProviderReceiver reads from the system LocationManager, the error state
        // controller, the user settings source and the location settings.
        this.receiverRegistry = DoubleCheck.provider(new io.foxtrot.android.sdk.location.di.ReceiverFactory(
                builder.locationProviderModule,
                this.systemLocationManager,
                this.stateTracker,
                this.timeSource,
                this.deviceIdentity
        ));
        // LocationAvailability gathers the system location manager, listener hub, profile state,
        // context, LocationUpdater, LocationConfig, Logger and provider receiver; syncScheduler,
        // configApplier and the SDK all take it.
        this.locationAvailability = DoubleCheck.provider(
                io.foxtrot.android.sdk.location.di.LocationUpdaterFactory.create(
                        builder.locationTrackingModule,
                        this.systemLocationManager,
                        this.dispatcher,
                        this.httpConfig,
                        this.appContext,
                        this.locationCallbacks,
                        this.locationListener,
                        this.eventBus,
                        this.receiverRegistry
                ));
        // ResetRegistry built from a broad set of stores plus locationAvailability and
        // eventSubscriber; it must come before diagnosticsRepository and authController, which
        // receive it.
        this.syncScheduler = DoubleCheck.provider(io.foxtrot.android.sdk.di.factory.PermissionFactory.create(
                builder.locationModule,
                this.tokenStore,
                this.authClient,
                this.appContext,
                this.sessionStore,
                this.timeSource,
                this.lifecycleTracker,
                this.configStore,
                this.deviceStatusProvider,
                this.batteryMonitor,
                this.locationAvailability,
                this.eventSubscriber
        ));
        // ServiceRequests provider; the four API providers below (requestQueue, responseHandler,
        // logSink, remoteApi) all take it along with httpConfig, authClient and
        // connectivityChecker.
        this.retryPolicy = DoubleCheck.provider(new io.foxtrot.android.sdk.network.di.ContextClientFactory(
                builder.networkModule,
                this.appContext,
                this.eventBus
        ));
        this.connectivityChecker = DoubleCheck.provider(
                new io.foxtrot.android.sdk.network.di.ServiceConfigFactory(builder.networkModule, this.networkClient));
        this.requestQueue = DoubleCheck.provider(new io.foxtrot.android.sdk.network.di.ApiFactory(
                builder.networkModule,
                this.retryPolicy,
                this.httpConfig,
                this.authClient,
                this.connectivityChecker
        ));
        // NetworkMonitor from appModule, context and listener hub; handed to user settings,
        // payload, uploader, operation and auth factories.
        this.configLoader = DoubleCheck.provider(new StateManagerFactory(
                builder.appModule,
                this.appContext,
                this.dispatcher
        ));
        // UserSettingsController depends on the RemoteApi provider built just above and on the
        // SdkConfigStore, ConfigHolder and NetworkMonitor.
        this.uploadManager = DoubleCheck.provider(
                new io.foxtrot.android.sdk.usersettings.sync.di.UserSettingsSyncControllerFactory(
                        builder.networkFactoryModule,
                        this.authClient,
                        this.exceptionHandler,
                        this.eventBus,
                        this.requestQueue,
                        this.deviceInfo,
                        this.networkClient,
                        this.dispatcher,
                        this.configLoader,
                        this.httpConfig
                ));
        // RouteApi differs from the other API providers in also taking the TransactionRunner.
        this.responseHandler = DoubleCheck.provider(new io.foxtrot.android.sdk.network.di.TelemetryApiFactory(
                builder.networkModule,
                this.retryPolicy,
                this.httpConfig,
                this.configStore,
                this.authClient,
                this.connectivityChecker
        ));
        this.featureFlags = DoubleCheck.provider(
                new io.foxtrot.android.sdk.route.di.SchedulerFactory(builder.stateModule, this.configStore));
        // RouteFreshnessCheck combines the route API, route state controller, pending-operation
        // store and RouteSnapshotStore; featureFlags is assigned just above because it is the last
        // argument.
        this.dataCollector = DoubleCheck.provider(io.foxtrot.android.sdk.di.factory.PayloadFactory.create(
                builder.locationModule,
                this.networkClient,
                this.configStore,
                this.sessionStore,
                this.routeRecorder,
                this.responseHandler,
                this.httpConfig,
                this.exceptionHandler,
                this.authClient,
                this.sessionState,
                this.dispatcher,
                this.configLoader,
                this.eventBus,
                this.featureFlags
        ));
        this.appLifecycle = DoubleCheck.provider(
                new io.foxtrot.android.sdk.route.di.LocationFactory(builder.stateModule, this.appContext));
        // DeviceInfoSupplier combines the context, the installation nonce source and the location
        // settings; crashReporter and authController take it.
        this.deviceManager = DoubleCheck.provider(new DeviceFactory(
                builder.appModule,
                this.appContext,
                this.appLifecycle,
                this.deviceIdentity
        ));
        this.analyticsTracker = DoubleCheck.provider(new io.foxtrot.android.sdk.di.factory.AnalyticsFactory(
                builder.locationModule,
                this.eventBus,
                this.appContext,
                this.dispatcher,
                this.networkClient
        ));
        // LocationUploader API provider; locationTracker takes it as its uploader.
        this.logSink = DoubleCheck.provider(new io.foxtrot.android.sdk.network.di.AsyncApiFactory(
                builder.networkModule,
                this.retryPolicy,
                this.httpConfig,
                this.authClient,
                this.connectivityChecker
        ));
        // LocationLifecycle built from the location source, uploader API and the shared controller
        // inputs; configApplier and the SDK depend on it.
        this.locationTracker = DoubleCheck.provider(
                io.foxtrot.android.sdk.location.di.LocationUploaderFactory.create(
                        builder.locationTrackingModule,
                        this.sampler,
                        this.logSink,
                        this.locationStore,
                        this.dispatcher,
                        this.exceptionHandler,
                        this.authClient,
                        this.networkClient,
                        this.configLoader,
                        this.eventBus,
                        this.httpConfig
                ));
        // PendingOperationController built from the pending-operation store and the usual network,
        // error and state inputs.
        this.routeFetcher = DoubleCheck.provider(
                io.foxtrot.android.sdk.route.factory.ProvideRouteOperationFactory.create(
                        builder.routeModule,
                        this.routeRecorder,
                        this.configStore,
                        this.authClient,
                        this.exceptionHandler,
                        this.networkClient,
                        this.dispatcher,
                        this.locationStore,
                        this.configLoader,
                        this.eventBus,
                        this.httpConfig,
                        this.sessionStore
                ));
        this.scheduler = DoubleCheck.provider(new ContextBoundFactory(
                builder.appModule,
                this.appContext
        ));
        // WakeLockHolder obtains its wake locks through the WakeLockFactory provider just above.
        this.deviceMonitor = DoubleCheck.provider(
                new io.foxtrot.android.sdk.di.factory.DeviceStoreFactory(builder.locationModule, this.scheduler));
        // Created as a plain factory from appModule with no caching wrapper, then passed into
        // metricsProvider.
        this.metricRecordingReceiver = new ReceiverFactory(
                builder.appModule
        );
        // DeviceMetricsController receives the uncached StartMetricRecordingReceiver provider
        // along with the route event sink, metric store and shared controller inputs.
        this.metricsProvider = DoubleCheck.provider(io.foxtrot.android.sdk.di.factory.DeviceMetricsFactory.create(
                builder.locationModule,
                this.networkClient,
                this.metricsCollector,
                this.httpConfig,
                this.batteryMonitor,
                this.exceptionHandler,
                this.authClient,
                this.eventBus,
                this.dispatcher,
                this.metricRecordingReceiver,
                this.appContext
        ));
        // RouteSyncController sharing most inputs with metricsProvider but taking the route meta
        // store and FlowRouteStore instead of the metric store and receiver.
        this.permissionChecker = DoubleCheck.provider(
                io.foxtrot.android.sdk.di.factory.MetricsConfigFactory.create(
                        builder.locationModule,
                        this.networkClient,
                        this.metricsCollector,
                        this.httpConfig,
                        this.deviceStatusProvider,
                        this.exceptionHandler,
                        this.authClient,
                        this.eventBus,
                        this.sessionStore
                ));
        // DeviceIdProvider from the context; topicFactory needs it, so this must come first.
        this.deviceIdProvider = DoubleCheck.provider(
                new io.foxtrot.android.sdk.pubsub.injection.ContextPubSubFactory(builder.pubSubModule, this.appContext));
        this.topicFactory = DoubleCheck.provider(
                new io.foxtrot.android.sdk.pubsub.injection.PubNubFunctionFactory(
                        builder.pubSubModule, this.deviceIdProvider, this.networkClient));
        this.remoteApi = DoubleCheck.provider(new io.foxtrot.android.sdk.network.di.ServiceFactory(
                builder.networkModule,
                this.retryPolicy,
                this.httpConfig,
                this.authClient,
                this.connectivityChecker
        ));
        // Uses the same cached RoomLogDatabase as logDao.
        this.diagnosticRequestDao = DoubleCheck.provider(
                new io.foxtrot.android.sdk.diagnostics.DiagnosticRequestDaoFactory(
                        builder.metricsModule,
                        this.logDatabase
                ));
        // Diagnostics repository over the diagnostic DAO and the ResetRegistry.
        this.diagnosticsRepository = DoubleCheck.provider(
                new io.foxtrot.android.sdk.diagnostics.RepositoryFactory(
                        builder.metricsModule,
                        this.diagnosticRequestDao,
                        this.syncScheduler
                ));
        // DiagnosticsReporter pulling in log store, device info and event store along with the
        // diagnostics repository; publisher and routeAggregator take it.
        this.crashReporter = DoubleCheck.provider(io.foxtrot.android.sdk.di.factory.EventPipelineFactory.create(
                builder.locationModule,
                this.metricsCollector,
                this.logRepository,
                this.httpConfig,
                this.sessionStore,
                this.deviceManager,
                this.eventPublisher,
                this.diagnosticsRepository
        ));
        // DiagnosticsController combines the data-sync API, the diagnostics repository and the
        // reporter above; pubSubService and configApplier receive it.
        this.publisher = DoubleCheck.provider(io.foxtrot.android.sdk.diagnostics.DiagnosticsControllerFactory.create(
                builder.metricsModule,
                this.authClient,
                this.exceptionHandler,
                this.eventBus,
                this.remoteApi,
                this.httpConfig,
                this.diagnosticsRepository,
                this.crashReporter
        ));
        this.subscriber = DoubleCheck.provider(new io.foxtrot.android.sdk.pubsub.injection.PubSubSubscriberFactory(
                builder.pubSubModule,
                this.analyticsTracker,
                this.idGenerator
        ));
        // PubSubService takes the topic function, the diagnostics controller and the analytics
        // subscriber, so all three must precede it.
        this.pubSubService = DoubleCheck.provider(io.foxtrot.android.sdk.pubsub.injection.PubSubClientFactory.create(
                builder.pubSubModule,
                this.topicFactory,
                this.dispatcher,
                this.exceptionHandler,
                this.authClient,
                this.sessionStore,
                this.configStore,
                this.eventBus,
                this.publisher,
                this.subscriber
        ));
        this.sessionController = DoubleCheck.provider(new io.foxtrot.android.sdk.route.di.StateManagerFactory(
                builder.stateModule,
                this.deviceStatusProvider,
                this.sessionStore,
                this.authClient,
                this.preferenceStore
        ));
        // ConfigApplier collects the location, route, payload, user settings, wake lock, metrics,
        // pub/sub and diagnostics controllers, so it can only be wired after all of them.
        this.configApplier = DoubleCheck.provider(io.foxtrot.android.sdk.di.factory.LocationServiceFactory.create(
                builder.locationModule,
                this.locationAvailability,
                this.locationTracker,
                this.routeFetcher,
                this.dataCollector,
                this.uploadManager,
                this.deviceMonitor,
                this.metricsProvider,
                this.permissionChecker,
                this.appContext,
                this.pubSubService,
                this.lifecycleTracker,
                this.sessionController,
                this.sessionState,
                this.publisher
        ));
        // AuthController has the widest set of inputs, including configApplier and pubSubService,
        // so it must follow both.
        this.authController = DoubleCheck.provider(io.foxtrot.android.sdk.v1.factories.AuthControllerFactory.create(
                builder.authModule,
                this.syncScheduler,
                this.uploadManager,
                this.dataCollector,
                this.metricsCollector,
                this.requestQueue,
                this.lifecycleTracker,
                this.authClient,
                this.exceptionHandler,
                this.configLoader,
                this.stateTracker,
                this.tokenStore,
                this.errorHandler,
                this.eventBus,
                this.dispatcher,
                this.deviceManager,
                this.configStore,
                this.analyticsTracker,
                this.configApplier,
                this.metricsProvider,
                this.deviceInfo,
                this.eventSubscriber,
                this.eventFactory,
                this.pubSubService
        ));
        this.timeProvider = DoubleCheck.provider(
                new io.foxtrot.android.sdk.location.di.ContextServiceFactory(
                        builder.locationProviderModule, this.appContext));
        // DeliveryStatusUpdater using the LocationProvider from timeProvider, which is why
        // timeProvider is assigned just before.
        this.sampleCollector = DoubleCheck.provider(io.foxtrot.android.sdk.di.factory.SdkRouteFactory.create(
                builder.locationModule,
                this.configStore,
                this.sessionStore,
                this.metricsCollector,
                this.authClient,
                this.exceptionHandler,
                this.stateTracker,
                this.sessionState,
                this.timeProvider
        ));
        this.snapshotRecorder = DoubleCheck.provider(
                io.foxtrot.android.sdk.di.factory.RouteSnapshotFactory.create(
                        builder.locationModule,
                        this.featureFlags,
                        this.authClient,
                        this.routeRecorder,
                        this.sampler,
                        this.dispatcher,
                        this.metricsCollector,
                        this.configStore,
                        this.sessionStore
                ));
        this.snapshotStore = DoubleCheck.provider(new SnapshotFactory(
                builder.contextModule,
                this.eventBus
        ));
        // HandlerFactory for routes built from the route APIs, diagnostics reporter and snapshot
        // sync registry; routeReporter wraps it next.
        this.routeAggregator = DoubleCheck.provider(
                io.foxtrot.android.sdk.route.factory.ProvideRouteRepositoryFactory.create(
                        builder.routeModule,
                        this.configStore,
                        this.sessionStore,
                        this.metricsCollector,
                        this.requestQueue,
                        this.responseHandler,
                        this.sessionState,
                        this.authClient,
                        this.remoteApi,
                        this.crashReporter,
                        this.deviceStatusProvider,
                        this.snapshotStore,
                        this.featureFlags
                ));
        // PendingOperationSource derived solely from routeAggregator.
        this.routeReporter = DoubleCheck.provider(new io.foxtrot.android.sdk.route.factory.ProvideRouteMetaFactory(
                builder.routeModule,
                this.routeAggregator
        ));
        // Must be the last assignment because its factory takes providers from every part of the
        // graph; anything wired after it would reach the factory as null.
        this.sdk = DoubleCheck.provider(FoxtrotSdkFactory.create(
                builder.contextModule,
                this.recordingManager,
                this.authController,
                this.sampleCollector,
                this.locationAvailability,
                this.locationTracker,
                this.routeFetcher,
                this.dataCollector,
                this.uploadManager,
                this.stateTracker,
                this.sessionState,
                this.httpConfig,
                this.deviceMonitor,
                this.logRepository,
                this.locationStore,
                this.metricsProvider,
                this.analyticsTracker,
                this.sessionStore,
                this.deviceStatusProvider,
                this.permissionChecker,
                this.authClient,
                this.appContext,
                this.tokenStore,
                this.configApplier,
                this.eventSubscriber,
                this.eventFactory,
                this.snapshotRecorder,
                this.snapshotStore,
                this.routeReporter
        ));
    }

    /**
     * Entry point for creating a component; the Builder constructor is private, so this is the
     * only way to get one.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The first call creates the FoxtrotSDK and, through its factory, whatever dependencies it
     * pulls in; every later call, from any thread, returns that same instance because sdk is
     * wrapped in DoubleCheck.
     */
    @Override
    public FoxtrotSDK getSdk() {
        return this.sdk.get();
    }

    /**
     * Collects module instances for build(); modules left null are either defaulted or cause
     * build() to fail, depending on the module.
     */
    public static final class Builder {
        private ContextHolder appModule;
        private io.foxtrot.android.sdk.route.di.SdkModule stateModule;
        private io.foxtrot.android.sdk.usersettings.sync.di.UserSettingsSyncModule networkFactoryModule;
        private SdkModule contextModule;
        private io.foxtrot.android.sdk.logging.di.LoggingModule storageModule;
        private SchedulerHolder settingsModule;
        private io.foxtrot.android.sdk.di.factory.AppModule locationModule;
        private io.foxtrot.android.sdk.exceptions.bugsnag.BugsnagMetadataEnricher exceptionsModule;
        private io.foxtrot.android.sdk.network.di.NetworkModule networkModule;
        private io.foxtrot.android.sdk.v1.factories.SdkModule authModule;
        private io.foxtrot.android.sdk.route.factory.RouteModule routeModule;
        private io.foxtrot.android.sdk.location.di.LocationManagerProvider locationProviderModule;
        private io.foxtrot.android.sdk.location.di.LocationModule locationTrackingModule;
        private io.foxtrot.android.sdk.pubsub.injection.PubSubModule pubSubModule;
        /**
         * Among the fields above, locationModule, networkFactoryModule, storageModule,
         * settingsModule, authModule, locationTrackingModule, pubSubModule and metricsModule have
         * no setter, so build() always gives them a new default instance.
         */
        private io.foxtrot.android.sdk.diagnostics.DiagnosticModule metricsModule;

        /**
         * Private so instances come only from FoxtrotComponentImpl.builder().
         */
        private Builder() {
        }

        /**
         * Required: build() throws if this is never called with a non-null module.
         */
        public Builder setNetworkModule(
                io.foxtrot.android.sdk.network.di.NetworkModule networkModule) {
            this.networkModule = networkModule;
            return this;
        }

        /**
         * Optional: if left null, build() supplies a new RouteModule.
         */
        public Builder routeModule(io.foxtrot.android.sdk.route.factory.RouteModule routeModule) {
            this.routeModule = routeModule;
            return this;
        }

        /**
         * Required; supplies the Context provider that the whole graph starts from.
         */
        public Builder setAppModule(ContextHolder appModule) {
            this.appModule = appModule;
            return this;
        }

        /**
         * Checks run in field order, so only the first missing required module is reported; for
         * example, with both appModule and contextModule null, the IllegalStateException names
         * ContextHolder. Defaults are written back into this builder, so a second build() on the
         * same builder reuses those module objects while constructing a new component with its own
         * providers.
         */
        public FoxtrotClient build() {
            // Required modules (appModule, contextModule, exceptionsModule, networkModule,
            // locationProviderModule) throw instead of defaulting; the message is the module's
            // canonical class name followed by " must be set".
            if (appModule == null) {
                throw new IllegalStateException(ContextHolder.class.getCanonicalName() + " must be set");
            }
            // Optional modules get a fresh default with the no-argument constructor.
            if (stateModule == null) {
                this.stateModule = new io.foxtrot.android.sdk.route.di.SdkModule();
            }
            if (networkFactoryModule == null) {
                this.networkFactoryModule = new io.foxtrot.android.sdk.usersettings.sync.di.UserSettingsSyncModule();
            }
            // Also required: contextModule is the SdkModule from this package, distinct from the
            // route.di and v1.factories SdkModule types used for stateModule and authModule.
            if (contextModule == null) {
                throw new IllegalStateException(SdkModule.class.getCanonicalName() + " must be set");
            }
            if (storageModule == null) {
                this.storageModule = new io.foxtrot.android.sdk.logging.di.LoggingModule();
            }
            if (settingsModule == null) {
                this.settingsModule = new SchedulerHolder();
            }
            if (locationModule == null) {
                this.locationModule = new io.foxtrot.android.sdk.di.factory.AppModule();
            }
            // Required even though most other exception-side providers have no module-level
            // default.
            if (exceptionsModule == null) {
                throw new IllegalStateException(
                        io.foxtrot.android.sdk.exceptions.bugsnag.BugsnagMetadataEnricher.class.getCanonicalName()
                                + " must be set");
            }
            if (networkModule == null) {
                throw new IllegalStateException(
                        io.foxtrot.android.sdk.network.di.NetworkModule.class.getCanonicalName()
                                + " must be set");
            }
            if (authModule == null) {
                this.authModule = new io.foxtrot.android.sdk.v1.factories.SdkModule();
            }
            if (routeModule == null) {
                this.routeModule = new io.foxtrot.android.sdk.route.factory.RouteModule();
            }
            // Set through setLocationModule, despite that method's name.
            if (locationProviderModule == null) {
                throw new IllegalStateException(
                        io.foxtrot.android.sdk.location.di.LocationManagerProvider.class.getCanonicalName()
                                + " must be set");
            }
            if (locationTrackingModule == null) {
                this.locationTrackingModule = new io.foxtrot.android.sdk.location.di.LocationModule();
            }
            if (pubSubModule == null) {
                this.pubSubModule = new io.foxtrot.android.sdk.pubsub.injection.PubSubModule();
            }
            if (metricsModule == null) {
                this.metricsModule = new io.foxtrot.android.sdk.diagnostics.DiagnosticModule();
            }

            // Every module field is non-null at this point, which initialize() relies on when
            // handing modules to the factories.
            return new FoxtrotComponentImpl(this);
        }

        /**
         * Optional: left null, build() uses a new route.di SdkModule.
         */
        public Builder setStateModule(io.foxtrot.android.sdk.route.di.SdkModule stateModule) {
            this.stateModule = stateModule;
            return this;
        }

        /**
         * Required; consumed by the Bugsnag client, reporter and exception-routing factories.
         */
        public Builder setExceptionsModule(
                io.foxtrot.android.sdk.exceptions.bugsnag.BugsnagMetadataEnricher exceptionsModule) {
            this.exceptionsModule = exceptionsModule;
            return this;
        }

        /**
         * Required; this SdkModule feeds the largest number of factories, including the final SDK
         * factory.
         */
        public Builder setContextModule(SdkModule contextModule) {
            this.contextModule = contextModule;
            return this;
        }

        /**
         * Despite its name, this stores a LocationManagerProvider into locationProviderModule; the
         * AppModule held in locationModule cannot be set and is always defaulted.
         */
        public Builder setLocationModule(
                io.foxtrot.android.sdk.location.di.LocationManagerProvider locationProviderModule) {
            this.locationProviderModule = locationProviderModule;
            return this;
        }
    }
}
