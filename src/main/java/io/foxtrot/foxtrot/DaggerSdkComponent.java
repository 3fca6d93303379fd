/*
 * Builds and holds the object graph behind three entry points, the FoxtrotSDK, InvoicesSDK and
 * AnalyticsSDK accessors. The Builder collects module objects, fills in defaults for optional
 * ones, rejects missing required ones, and hands itself to the private constructor. The
 * constructor creates one Provider field per dependency, assigning each before any factory that
 * takes it. All but four providers are wrapped with DoubleCheck, so an object is made on its first
 * get() and reused afterwards. This lets the three SDKs share stores, executors, loggers and error
 * handlers within one component instance.
 */
package io.foxtrot.foxtrot;

import android.content.Context;
import android.location.LocationManager;

import com.bugsnag.android.Client;

import app.api.LocationUploader;
import app.api.RemoteApi;
import app.api.RouteApi;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;
import app.listeners.ListenerHub;
import app.time.LocationProvider;
import app.photos.PhotoUploader;
import upload.FileUploader;

import logging.output.logcat.Storage;

import javax.inject.Provider;

import io.foxtrot.android.sdk.BackgroundHandlerFactory;
import io.foxtrot.android.sdk.ContextBoundFactory;
import io.foxtrot.android.sdk.ContextFactory;
import io.foxtrot.android.sdk.ContextHolder;
import io.foxtrot.android.sdk.DeliveryFactory;
import io.foxtrot.android.sdk.DeviceFactory;
import io.foxtrot.android.sdk.EventBridgeFactory;
import io.foxtrot.android.sdk.EventBusFactory;
import io.foxtrot.android.sdk.ExecutorFactory;
import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.FoxtrotSdkFactory;
import io.foxtrot.android.sdk.HandlerThreadWrapper;
import io.foxtrot.android.sdk.LogVerbosityFactory;
import io.foxtrot.android.sdk.LookupFactory;
import io.foxtrot.android.sdk.ReceiverFactory;
import io.foxtrot.android.sdk.SchedulerHolder;
import io.foxtrot.android.sdk.SdkModule;
import io.foxtrot.android.sdk.SnapshotFactory;
import io.foxtrot.android.sdk.StateFactory;
import io.foxtrot.android.sdk.StateManagerFactory;
import io.foxtrot.android.sdk.StateRegistrationFactory;
import io.foxtrot.android.sdk.StateStoreFactory;
import io.foxtrot.android.sdk.StateFactory2;
import io.foxtrot.android.sdk.TrackerFactory;
import io.foxtrot.android.sdk.analytics.AnalyticsTracker;
import io.foxtrot.android.sdk.auth.controllers.AuthController;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck;
import io.foxtrot.android.sdk.device.DeviceInfoSupplier;
import io.foxtrot.android.sdk.device.StartMetricRecordingReceiver;
import io.foxtrot.android.sdk.device.WakeLockHolder;
import io.foxtrot.android.sdk.device.location.LocationSettings;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsController;
import io.foxtrot.android.sdk.device.metrics.collectors.receivers.LocationProviderReceiver;
import io.foxtrot.android.sdk.diagnostics.DiagnosticModule;
import io.foxtrot.android.sdk.diagnostics.DiagnosticRequestDaoFactory;
import io.foxtrot.android.sdk.diagnostics.DiagnosticsControllerFactory;
import io.foxtrot.android.sdk.diagnostics.Repository;
import io.foxtrot.android.sdk.diagnostics.RepositoryFactory;
import io.foxtrot.android.sdk.dispatch.ConfigApplier;
import io.foxtrot.android.sdk.dispatch.DeliveryStatusUpdater;
import io.foxtrot.android.sdk.dispatch.DiagnosticsController;
import io.foxtrot.android.sdk.dispatch.DiagnosticsReporter;
import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.android.sdk.dispatch.RouteSyncController;
import io.foxtrot.android.sdk.dispatch.RouteUploader;
import io.foxtrot.android.sdk.di.factory.AnalyticsFactory;
import io.foxtrot.android.sdk.di.factory.AppModule;
import io.foxtrot.android.sdk.di.factory.LocationServiceFactory;
import io.foxtrot.android.sdk.di.factory.SdkRouteFactory;
import io.foxtrot.android.sdk.di.factory.DeviceMetricsFactory;
import io.foxtrot.android.sdk.di.factory.EventPipelineFactory;
import io.foxtrot.android.sdk.di.factory.EventsFactory;
import io.foxtrot.android.sdk.di.factory.PermissionFactory;
import io.foxtrot.android.sdk.di.factory.PayloadFactory;
import io.foxtrot.android.sdk.di.factory.RouteSnapshotFactory;
import io.foxtrot.android.sdk.di.factory.MetricsConfigFactory;
import io.foxtrot.android.sdk.di.factory.ErrorHandlerFactory;
import io.foxtrot.android.sdk.di.factory.DeviceStoreFactory;
import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.events.EventStore;
import io.foxtrot.android.sdk.events.RouteEventListener;
import io.foxtrot.android.sdk.events.factory.EventFactory;
import io.foxtrot.android.sdk.exceptions.bugsnag.BugsnagClientFactory;
import io.foxtrot.android.sdk.exceptions.bugsnag.BugsnagErrorReporterFactory;
import io.foxtrot.android.sdk.exceptions.bugsnag.BugsnagMetadataEnricher;
import io.foxtrot.android.sdk.exceptions.bugsnag.ExceptionRouterFactory;
import io.foxtrot.android.sdk.location.di.DeviceInfoFactory;
import io.foxtrot.android.sdk.location.di.LocationManagerFactory;
import io.foxtrot.android.sdk.location.di.LocationManagerProvider;
import io.foxtrot.android.sdk.location.di.LocationModule;
import io.foxtrot.android.sdk.location.di.LocationUpdaterFactory;
import io.foxtrot.android.sdk.location.di.PlayServicesUpdaterFactory;
import io.foxtrot.android.sdk.location.di.UploaderConfigFactory;
import io.foxtrot.android.sdk.location.tracking.LocationAvailability;
import io.foxtrot.android.sdk.location.tracking.LocationConfig;
import io.foxtrot.android.sdk.location.tracking.LocationLifecycle;
import io.foxtrot.android.sdk.location.tracking.LocationUpdater;
import io.foxtrot.android.sdk.logger.db.room.DiagnosticRequestDao;
import io.foxtrot.android.sdk.logger.db.room.LogEntryDao;
import io.foxtrot.android.sdk.logger.db.room.RoomLogDatabase;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.logging.di.LogDaoFactory;
import io.foxtrot.android.sdk.logging.di.LogStoreFactory;
import io.foxtrot.android.sdk.logging.di.LoggingModule;
import io.foxtrot.android.sdk.logging.di.RoomDatabaseFactory;
import io.foxtrot.android.sdk.logging.store.LogStore;
import io.foxtrot.android.sdk.migrations.EventDbHelper;
import io.foxtrot.android.sdk.models.SdkConfigStore;
import io.foxtrot.android.sdk.network.DataSyncApi;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.network.UploadApi;
import io.foxtrot.android.sdk.network.di.AsyncApiFactory;
import io.foxtrot.android.sdk.network.di.ContextClientFactory;
import io.foxtrot.android.sdk.location.di.LocationUploaderFactory;
import io.foxtrot.android.sdk.network.di.NetworkModule;
import io.foxtrot.android.sdk.network.di.ApiFactory;
import io.foxtrot.android.sdk.network.di.ServiceConfigFactory;
import io.foxtrot.android.sdk.network.di.UrlConfigFactory;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.c2.collectors.RouteEventSink;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationController;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationSource;
import io.foxtrot.android.sdk.c2.routing.HandlerFactory;
import io.foxtrot.android.sdk.route.factory.ProvideRouteRepositoryFactory;
import io.foxtrot.android.sdk.route.factory.ProvideRouteCodecFactory;
import io.foxtrot.android.sdk.route.factory.ProvideRouteMetaFactory;
import io.foxtrot.android.sdk.route.factory.ProvideRouteOperationFactory;
import io.foxtrot.android.sdk.route.factory.RouteModule;
import io.foxtrot.android.sdk.route.factory.ProvideRouteSessionFactory;
import io.foxtrot.android.sdk.c2.operations.PendingOperationFactory;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.c2.pending.SequenceSource;
import io.foxtrot.android.sdk.v1.factories.AuthControllerFactory;
import io.foxtrot.android.sdk.v1.factories.ServiceFactory;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.android.sdk.pubsub.AnalyticsTrackingHandler;
import io.foxtrot.android.sdk.pubsub.DeviceIdProvider;
import io.foxtrot.android.sdk.pubsub.PubNubSubscription;
import io.foxtrot.android.sdk.pubsub.PubSubService;
import io.foxtrot.android.sdk.pubsub.injection.PubSubSubscriberFactory;
import io.foxtrot.android.sdk.pubsub.injection.ContextPubSubFactory;
import io.foxtrot.android.sdk.pubsub.injection.PubNubFunctionFactory;
import io.foxtrot.android.sdk.pubsub.injection.PubSubClientFactory;
import io.foxtrot.android.sdk.pubsub.injection.PubSubModule;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotRepository;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncRegistry;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.runtime.WakeLockFactory;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.state.RouteSyncListener;
import io.foxtrot.android.sdk.state.SyncListenerBroadcaster;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.route.DeviceMetricStore;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.InstallationNonceSource;
import io.foxtrot.android.sdk.route.RouteSnapshotStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.android.sdk.route.TimestampedLocationSource;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.route.UserSettingsSource;
import io.foxtrot.android.sdk.route.di.ConfigFactory;
import io.foxtrot.android.sdk.route.di.ContextServiceFactory;
import io.foxtrot.android.sdk.route.di.DriverRepositoryFactory;
import io.foxtrot.android.sdk.route.di.EventQueueFactory;
import io.foxtrot.android.sdk.route.di.SchedulerFactory;
import io.foxtrot.android.sdk.route.di.LocationFactory;
import io.foxtrot.android.sdk.route.di.NetworkFactory;
import io.foxtrot.android.sdk.route.di.PreferencesFactory;
import io.foxtrot.android.sdk.route.di.SyncServiceFactory;
import io.foxtrot.android.sdk.route.di.StorageFactory;
import io.foxtrot.android.sdk.route.di.TaskFactory;
import io.foxtrot.android.sdk.network.di.TelemetryApiFactory;
import io.foxtrot.android.sdk.route.di.TransactionRunnerFactory;
import io.foxtrot.android.sdk.usersettings.sync.UserSettingsController;
import io.foxtrot.android.sdk.usersettings.sync.di.UserSettingsProviderFactory;
import io.foxtrot.android.sdk.usersettings.sync.di.UserSettingsSyncControllerFactory;
import io.foxtrot.android.sdk.usersettings.sync.di.UserSettingsSyncModule;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.dagger.internal.DoubleCheck;
import io.foxtrot.driveranalytics.AnalyticsSDK;
import io.foxtrot.driveranalytics.api.RouteAnalysisApi;
import io.foxtrot.driveranalytics.db.RouteAnalysisDao;
import io.foxtrot.driveranalytics.db.RouteAnalysisDatabase;
import io.foxtrot.driveranalytics.di.AnalyticsServiceFactory;
import io.foxtrot.driveranalytics.di.AnalyticsSDKFactory;
import io.foxtrot.driveranalytics.di.DriverAnalyticsModule;
import io.foxtrot.driveranalytics.di.DriverStateFactory;
import io.foxtrot.driveranalytics.di.PeriodicSyncTaskFactory;
import io.foxtrot.driveranalytics.di.RecentAnalysesSourceFactory;
import io.foxtrot.driveranalytics.di.RouteAnalysisCacheFactory;
import io.foxtrot.driveranalytics.di.RouteAnalysisDaoFactory;
import io.foxtrot.driveranalytics.di.RouteAnalysisDatabaseFactory;
import io.foxtrot.driveranalytics.di.RouteAnalysisEventFactory;
import io.foxtrot.driveranalytics.di.RouteAnalysisMonitorFactory;
import io.foxtrot.driveranalytics.di.RouteAnalysisOperationFactory;
import io.foxtrot.driveranalytics.di.RouteAnalysisRunnerFactory;
import io.foxtrot.driveranalytics.di.RouteAnalysisStateFactory;
import io.foxtrot.driveranalytics.push.NewAnalysisListener;
import io.foxtrot.driveranalytics.listeners.ListenerRegistry;
import io.foxtrot.driveranalytics.rto.ConsumerProvider;
import io.foxtrot.driveranalytics.rto.OperationSubmitter;
import io.foxtrot.driveranalytics.rto.RouteAnalysisOperationHandler;
import io.foxtrot.driveranalytics.sync.RecentAnalysesSource;
import io.foxtrot.driveranalytics.sync.Schedulable;
import io.foxtrot.driveranalytics.cache.RouteAnalysisStore;
import io.foxtrot.invoices.InvoiceSearchFactory;
import io.foxtrot.invoices.HttpClientFactory;
import io.foxtrot.invoices.InvoiceDatabaseFactory;
import io.foxtrot.invoices.InvoiceServiceFactory;
import io.foxtrot.invoices.InvoiceApiFactory;
import io.foxtrot.invoices.InvoiceManagerFactory;
import io.foxtrot.invoices.InvoiceRepositoryFactory;
import io.foxtrot.invoices.InvoiceSyncFactory;
import io.foxtrot.invoices.InvoiceRepositoryFactory2;
import io.foxtrot.invoices.InvoicesModule;
import io.foxtrot.invoices.InvoicesSDK;
import io.foxtrot.invoices.InvoicesSDKFactory;
import io.foxtrot.invoices.InvoiceStoreFactory;
import io.foxtrot.invoices.ApiServiceFactory;
import io.foxtrot.invoices.InvoiceStoreFactory2;
import io.foxtrot.invoices.PresignedPostDatabaseFactory;
import io.foxtrot.invoices.InvoiceSyncFactory2;
import io.foxtrot.invoices.InvoiceServiceFactory2;
import io.foxtrot.invoices.UploadDaoFactory;
import io.foxtrot.invoices.UploadQueueFactory;
import io.foxtrot.invoices.async.AccountingSubmitter;
import io.foxtrot.invoices.async.InvoiceLoader;
import io.foxtrot.invoices.async.RouteRefresher;
import io.foxtrot.invoices.dao.InvoiceDao;
import io.foxtrot.invoices.db.InvoicesDbHelper;
import io.foxtrot.invoices.operations.InvoiceActions;
import io.foxtrot.invoices.operations.InvoiceOperationProvider;
import io.foxtrot.invoices.remote.InvoiceRemote;
import io.foxtrot.invoices.remote.RouteAccountingRemote;
import io.foxtrot.invoices.upload.PresignedPostDao;
import io.foxtrot.invoices.upload.PresignedPostStore;
import io.foxtrot.photos.db.PresignedPostDatabase;

import okhttp3.OkHttpClient;

/**
 * Dependency graph that wires the Foxtrot, invoices and driver analytics SDKs.
 */
public final class DaggerSdkComponent implements SdkComponent {
  /**
   * Not wrapped in DoubleCheck, so every get() calls ContextFactory directly. It is assigned first
   * because many storage, database and system-service factories below take it.
   */
  private Provider<Context> contextProvider;

  /**
   * Holds the TransactionRunner. flowRouteStoreProvider, deliveryStoreProvider,
   * temporalRouteMetaStoreProvider, routeSnapshotStoreProvider, pendingOperationStoreProvider and
   * several controllers are all built on this one cached instance.
   */
  private Provider<TransactionRunner> serviceProvider;

  /**
   * Cached FlowRouteStore built on serviceProvider. Invoice, route, pub-sub and SDK factories all
   * take it, so within one component they work against the same store instance.
   */
  private Provider<FlowRouteStore> flowRouteStoreProvider;

  /**
   * Holds a UserSettingsSource, a different type from the FoxtrotSDK returned by
   * foxtrotSdkProvider and the foxtrotSdk() accessor. Only modelProvider, metricsProvider and
   * resetRegistryProvider take it.
   */
  private Provider<UserSettingsSource> foxtrotSdk;

  /**
   * Cached SdkConfigStore that configHolderProvider is derived from.
   * userSettingsControllerProvider and authControllerProvider also take it directly.
   */
  private Provider<SdkConfigStore> modelProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() goes back through TrackerFactory, while the
   * SdkConfigStore beneath it stays cached in modelProvider. Logging, network, location,
   * crash-reporting and pub-sub factories all take it.
   */
  private Provider<ConfigHolder> configHolderProvider;

  /**
   * One cached Room database backs both logDaoProvider and diagnosticRequestDaoProvider, so log
   * entries and diagnostic requests live in the same database.
   */
  private Provider<RoomLogDatabase> roomLogDatabaseProvider;

  private Provider<LogEntryDao> logDaoProvider;

  /**
   * Holds a ListenerHub built from dataModule alone, with no other providers as inputs. That lets
   * it be assigned before the log store, and it is then passed to many later factories.
   */
  private Provider<ListenerHub> clockProvider;

  private Provider<LogStore> logRepositoryProvider;

  /**
   * The same broadcaster instance goes to both loggerProvider and operationSyncListenerProvider.
   */
  private Provider<SyncListenerBroadcaster> syncListenerBroadcasterProvider;

  private Provider<Storage> storageProvider;

  /**
   * Cached HandlerThreadWrapper from schedulerHolder, shared by the logger, the event queue, the
   * route event listener, the invoice loader and routeSyncListenerProvider.
   */
  private Provider<HandlerThreadWrapper> handlerThreadWrapperProvider;

  private Provider<Logger> loggerProvider;

  private Provider<EventDbHelper> eventDbHelperProvider;

  /**
   * diagnosticsReporterProvider takes the same cached EventStore that eventQueueProvider is built
   * on.
   */
  private Provider<EventStore> eventStoreProvider;

  private Provider<EventQueue> eventQueueProvider;

  /**
   * One SequenceSource is shared by eventFactoryProvider and by the three PendingOperationFactory
   * types: invoice, route and route-analysis.
   */
  private Provider<SequenceSource> sequenceSourceProvider;

  private Provider<EventFactory> eventFactoryProvider;

  private Provider<RouteEventListener> routeEventListenerProvider;

  private Provider<RouteStateController> routeStateControllerProvider;

  /**
   * Cached FutureExecutor from schedulerHolder. It is passed to the remote API factories, the
   * controllers and the SDK factories as their executor.
   */
  private Provider<FutureExecutor> serializerProvider;

  private Provider<InvoicesDbHelper> invoicesDbHelperProvider;

  private Provider<DeliveryStore> deliveryStoreProvider;

  /**
   * Holds a ProfileState that UrlConfigFactory derives from configHolderProvider. Every factory
   * below that takes serviceRequestsProvider also takes this provider.
   */
  private Provider<ProfileState> hostProvider;

  private Provider<ProfileStore> profileStoreProvider;

  private Provider<TemporalRouteMetaStore> temporalRouteMetaStoreProvider;

  private Provider<DeviceMetricStore> deviceMetricStoreProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() asks LocationManagerFactory again. Its consumers are
   * metricsProvider and locationAvailabilityProvider.
   */
  private Provider<LocationManager> locationManager;

  private Provider<LocationConfig> locationConfigProvider;

  private Provider<Client> bugsnagClientProvider;

  /**
   * ErrorReporter built on the Bugsnag client and the logger. The location updater, the exception
   * router in errorHandlerProvider, the route refresher and the auth controller all take it.
   */
  private Provider<ErrorReporter> exceptionHandlerProvider;

  private Provider<LocationUpdater> locationUpdaterProvider;

  private Provider<ErrorStateController> stateProvider;

  /**
   * Holds LocationSettings, a different type from deviceProvider2 (a DeviceInfoSupplier), which is
   * built from this provider.
   */
  private Provider<LocationSettings> deviceProvider;

  private Provider<LocationProviderReceiver> metricsProvider;

  private Provider<LocationAvailability> locationAvailabilityProvider;

  /**
   * The invoice DAO, the presigned-post store, the diagnostics repository, the recent analyses
   * source and the auth controller each take this one cached ResetRegistry.
   */
  private Provider<ResetRegistry> resetRegistryProvider;

  private Provider<InvoiceDao> invoiceDaoProvider;

  /**
   * One PendingOperationStore is used by the invoice, route and route-analysis factories, so
   * pending work from all three SDKs sits in the same store.
   */
  private Provider<PendingOperationStore> pendingOperationStoreProvider;

  /**
   * Written fully qualified because three PendingOperationFactory classes from different packages
   * appear in this component; this one belongs to the invoices package.
   */
  private Provider<io.foxtrot.invoices.operations.PendingOperationFactory> invoiceOperationFactoryProvider;

  private Provider<TimestampedLocationSource> timestampedLocationSourceProvider;

  private Provider<OperationSyncListener> operationSyncListenerProvider;

  private Provider<InvoiceActions> invoiceActionsProvider;

  /**
   * The inner SDK ErrorHandler, used only as an input to ExceptionRouterFactory. It is a different
   * type from errorHandlerProvider's ErrorHandler, which the controllers receive.
   */
  private Provider<io.foxtrot.android.sdk.exceptions.ErrorHandler> sdkErrorHandlerProvider;

  private Provider<ErrorHandler> errorHandlerProvider;

  private Provider<ServiceRequests> serviceRequestsProvider;

  /**
   * TimeoutPolicy derived from configHolderProvider and passed to each remote API factory
   * alongside serviceRequestsProvider.
   */
  private Provider<TimeoutPolicy> timeoutPolicyProvider;

  private Provider<InvoiceRemote> invoiceRemoteProvider;

  private Provider<RouteRefresher> routeRefresherProvider;

  private Provider<InvoiceLoader> invoiceLoaderProvider;

  private Provider<AccountingSubmitter> accountingSubmitterProvider;

  private Provider<NetworkMonitor> networkMonitorProvider;

  /**
   * Shared by invoicesSdkProvider, configApplierProvider, foxtrotSdkProvider and
   * analyticsSdkProvider. All three SDKs therefore drive pending operations through one controller
   * per component.
   */
  private Provider<PendingOperationController> pendingOperationControllerProvider;

  private Provider<RouteAccountingRemote> routeAccountingRemoteProvider;

  /**
   * The only OkHttpClient here, configured from configHolderProvider and consumed only by
   * fileUploaderProvider. The other remote APIs go through serviceRequestsProvider instead.
   */
  private Provider<OkHttpClient> okHttpClient;

  private Provider<FileUploader> fileUploaderProvider;

  private Provider<UploadApi> uploadApiProvider;

  private Provider<PresignedPostDatabase> presignedPostDatabase;

  /**
   * Holds the PresignedPostDao. uploadProvider2 holds the PresignedPostStore built on top of it.
   */
  private Provider<PresignedPostDao> uploadProvider;

  private Provider<PresignedPostStore> uploadProvider2;

  private Provider<InvoiceOperationProvider> invoicesProvider;

  private Provider<PhotoUploader> photoUploaderProvider;

  private Provider<InvoicesSDK> invoicesSdkProvider;

  private Provider<PendingOperationFactory> pendingOperationFactoryProvider;

  private Provider<RouteEventSink> routeEventSinkProvider;

  private Provider<RouteUploader> routeUploaderProvider;

  /**
   * Cached RemoteApi typed on DeviceInfo. userSettingsControllerProvider, authControllerProvider
   * and handlerFactoryProvider each take it.
   */
  private Provider<RemoteApi<DeviceInfo>> remoteApiProvider;

  private Provider<UserSettingsController> userSettingsControllerProvider;

  private Provider<RouteApi> routeApiProvider;

  private Provider<RouteSnapshotStore> routeSnapshotStoreProvider;

  private Provider<RouteFreshnessCheck> routeFreshnessCheckProvider;

  private Provider<InstallationNonceSource> installationNonceSourceProvider;

  /**
   * DeviceInfoSupplier built from installationNonceSourceProvider and deviceProvider; the
   * diagnostics reporter and the auth controller take it.
   */
  private Provider<DeviceInfoSupplier> deviceProvider2;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<LocationUploader> locationUploaderProvider;

  private Provider<LocationLifecycle> locationLifecycleProvider;

  private Provider<WakeLockFactory> wakeLockFactoryProvider;

  private Provider<WakeLockHolder> wakeLockHolderProvider;

  private Provider<StartMetricRecordingReceiver> startRecordingReceiver;

  private Provider<DeviceMetricsController> deviceMetricsControllerProvider;

  private Provider<RouteSyncController> routeSyncControllerProvider;

  private Provider<DeviceIdProvider> deviceIdProvider;

  /**
   * Caches the Function object itself. Mapping a String to a PubNubSubscription is left to that
   * function on each call.
   */
  private Provider<Function<String, PubNubSubscription>> functionProvider;

  private Provider<DataSyncApi> dataSyncApiProvider;

  private Provider<DiagnosticRequestDao> diagnosticRequestDaoProvider;

  private Provider<Repository> repositoryProvider;

  private Provider<DiagnosticsReporter> diagnosticsReporterProvider;

  private Provider<DiagnosticsController> diagnosticsControllerProvider;

  private Provider<AnalyticsTrackingHandler> analyticsTrackingHandlerProvider;

  private Provider<PubSubService> pubSubServiceProvider;

  private Provider<RouteSyncListener> routeSyncListenerProvider;

  private Provider<ConfigApplier> configApplierProvider;

  private Provider<AuthController> authControllerProvider;

  private Provider<LocationProvider> locationProvider;

  private Provider<DeliveryStatusUpdater> deliveryStatusUpdaterProvider;

  private Provider<RouteSnapshotRepository> routeSnapshotRepositoryProvider;

  private Provider<RouteSnapshotSyncRegistry> routeSnapshotSyncRegistryProvider;

  private Provider<HandlerFactory> handlerFactoryProvider;

  private Provider<PendingOperationSource> pendingOperationSourceProvider;

  /**
   * Holds the FoxtrotSDK returned by foxtrotSdk(); not to be confused with the foxtrotSdk field,
   * which holds a UserSettingsSource.
   */
  private Provider<FoxtrotSDK> foxtrotSdkProvider;

  private Provider<ListenerRegistry> listenerRegistryProvider;

  private Provider<RouteAnalysisDatabase> routeAnalysisDatabaseProvider;

  private Provider<RouteAnalysisDao> routeAnalysisDaoProvider;

  private Provider<RouteAnalysisStore> routeAnalysisStoreProvider;

  private Provider<RecentAnalysesSource> recentAnalysesSourceProvider;

  private Provider<RouteAnalysisApi> routeAnalysisApiProvider;

  private Provider<ConsumerProvider> consumerProviderProvider;

  private Provider<RouteAnalysisOperationHandler> routeAnalysisOperationHandlerProvider;

  private Provider<io.foxtrot.driveranalytics.rto.PendingOperationFactory> routeAnalysisPendingOperationFactoryProvider;

  private Provider<OperationSubmitter> operationSubmitterProvider;

  private Provider<Schedulable> schedulableProvider;

  private Provider<NewAnalysisListener> newAnalysisListenerProvider;

  private Provider<AnalyticsSDK> analyticsSdkProvider;

  /**
   * Reading a field passes its current value, so a factory built before the field it takes is
   * assigned would receive null. Moving an assignment below its first use would break that
   * factory.
   */
  private DaggerSdkComponent(Builder builder) {
    // contextModule cannot be null here because build() throws before constructing the component
    // if it is unset.
    this.contextProvider = new ContextFactory(builder.contextModule);
    // DoubleCheck.provider makes the first get() run the factory and each later get() return that
    // same instance. Wrapping does not call the factory, so no TransactionRunner exists until
    // something asks for one.
    this.serviceProvider = DoubleCheck.provider(new TransactionRunnerFactory(builder.sdkModule, contextProvider));
    this.flowRouteStoreProvider = DoubleCheck.provider(new EventQueueFactory(builder.sdkModule, serviceProvider));
    this.foxtrotSdk = DoubleCheck.provider(new ConfigFactory(builder.sdkModule, contextProvider));
    this.modelProvider = DoubleCheck.provider(new UserSettingsProviderFactory(builder.userSettingsSyncModule, foxtrotSdk));
    // Left unwrapped, unlike its input modelProvider, so no result of TrackerFactory is cached at
    // this level.
    this.configHolderProvider = new TrackerFactory(builder.dataModule, modelProvider);
    this.roomLogDatabaseProvider = DoubleCheck.provider(new RoomDatabaseFactory(builder.loggingModule, contextProvider));
    this.logDaoProvider = DoubleCheck.provider(new LogDaoFactory(builder.loggingModule, roomLogDatabaseProvider));
    // Needs no other provider, so it can come before the log store and the many later factories
    // that take it.
    this.clockProvider = DoubleCheck.provider(new LookupFactory(builder.dataModule));
    // Needs configHolderProvider, logDaoProvider and clockProvider, which is why those three are
    // assigned first.
    this.logRepositoryProvider = DoubleCheck.provider(new LogStoreFactory(builder.loggingModule, configHolderProvider, logDaoProvider, clockProvider));
    this.syncListenerBroadcasterProvider = DoubleCheck.provider(new StateFactory2(builder.dataModule));
    this.storageProvider = DoubleCheck.provider(new LogVerbosityFactory(builder.dataModule, contextProvider));
    this.handlerThreadWrapperProvider = DoubleCheck.provider(new BackgroundHandlerFactory(builder.schedulerHolder));
    // The logger depends on the log store, the sync broadcaster, storage and the background
    // handler. Every later factory that takes loggerProvider must therefore stay below this line.
    this.loggerProvider = DoubleCheck.provider(new DeliveryFactory(builder.dataModule, logRepositoryProvider, syncListenerBroadcasterProvider, storageProvider, handlerThreadWrapperProvider));
    this.eventDbHelperProvider = DoubleCheck.provider(new PreferencesFactory(builder.sdkModule, contextProvider));
    // Fully qualified because a second EventBusFactory, imported from io.foxtrot.android.sdk,
    // builds routeEventListenerProvider a few lines below; the two are different classes.
    this.eventStoreProvider = DoubleCheck.provider(new io.foxtrot.android.sdk.route.di.EventBusFactory(builder.sdkModule, eventDbHelperProvider));
    this.eventQueueProvider = DoubleCheck.provider(new EventsFactory(builder.appModule, eventStoreProvider, configHolderProvider, handlerThreadWrapperProvider));
    this.sequenceSourceProvider = DoubleCheck.provider(new NetworkFactory(builder.sdkModule, contextProvider));
    this.eventFactoryProvider = DoubleCheck.provider(new EventBridgeFactory(builder.dataModule, sequenceSourceProvider));
    // This EventBusFactory is the imported io.foxtrot.android.sdk one. It combines the event
    // queue, the event factory and the background handler into the RouteEventListener.
    this.routeEventListenerProvider = DoubleCheck.provider(new EventBusFactory(builder.dataModule, eventQueueProvider, eventFactoryProvider, handlerThreadWrapperProvider));
    // routeStateControllerProvider needs the event listener, so this line must follow the whole
    // event chain above it.
    this.routeStateControllerProvider = DoubleCheck.provider(new StateStoreFactory(builder.dataModule, serviceProvider, flowRouteStoreProvider, loggerProvider, routeEventListenerProvider));
    this.serializerProvider = DoubleCheck.provider(new ExecutorFactory(builder.schedulerHolder));
    this.invoicesDbHelperProvider = DoubleCheck.provider(new InvoiceDatabaseFactory(builder.invoicesModule, contextProvider));
    this.deliveryStoreProvider = DoubleCheck.provider(new DriverRepositoryFactory(builder.sdkModule, serviceProvider));
    // ProfileState is derived from the config holder here, and profileStoreProvider on the next
    // lines depends on it.
    this.hostProvider = DoubleCheck.provider(new UrlConfigFactory(builder.networkModule, configHolderProvider));
    this.profileStoreProvider = DoubleCheck.provider(new ServiceFactory(builder.profileModule, serviceProvider, deliveryStoreProvider, hostProvider, clockProvider));
    this.temporalRouteMetaStoreProvider = DoubleCheck.provider(new TaskFactory(builder.sdkModule, serviceProvider));
    this.deviceMetricStoreProvider = DoubleCheck.provider(new ContextServiceFactory(builder.sdkModule, contextProvider));
    // locationModule is one of the modules build() requires, so this factory never receives a null
    // module.
    this.locationManager = new LocationManagerFactory(builder.locationModule);
    this.locationConfigProvider = DoubleCheck.provider(new UploaderConfigFactory(builder.locationSdkModule, configHolderProvider));
    this.bugsnagClientProvider = DoubleCheck.provider(new BugsnagClientFactory(builder.exceptionsModule, contextProvider, configHolderProvider));
    this.exceptionHandlerProvider = DoubleCheck.provider(new BugsnagErrorReporterFactory(builder.exceptionsModule, bugsnagClientProvider, loggerProvider));
    this.locationUpdaterProvider = DoubleCheck.provider(new PlayServicesUpdaterFactory(builder.locationSdkModule, locationConfigProvider, contextProvider, exceptionHandlerProvider));
    this.stateProvider = DoubleCheck.provider(new StateFactory(builder.dataModule, loggerProvider, eventQueueProvider, eventFactoryProvider));
    this.deviceProvider = DoubleCheck.provider(new DeviceInfoFactory(builder.locationModule, contextProvider));
    // Fully qualified because the imported io.foxtrot.android.sdk.ReceiverFactory is a different
    // class, used for startRecordingReceiver. This one builds the LocationProviderReceiver.
    this.metricsProvider = DoubleCheck.provider(new io.foxtrot.android.sdk.location.di.ReceiverFactory(builder.locationModule, locationManager, stateProvider, foxtrotSdk, deviceProvider));
    // LocationAvailability combines the location manager, the Play-services based updater from
    // locationUpdaterProvider, the location config and the receiver. All of these must be assigned
    // before it.
    this.locationAvailabilityProvider = DoubleCheck.provider(LocationUpdaterFactory.create(builder.locationSdkModule, locationManager, clockProvider, hostProvider, contextProvider, locationUpdaterProvider, locationConfigProvider, loggerProvider, metricsProvider));
    // The ResetRegistry gathers the profile store, executor, context, route, delivery,
    // temporal-meta and device-metric stores, location availability and the event queue. It can
    // only be built after all of them.
    this.resetRegistryProvider = DoubleCheck.provider(PermissionFactory.create(builder.appModule, profileStoreProvider, serializerProvider, contextProvider, flowRouteStoreProvider, foxtrotSdk, deliveryStoreProvider, serviceProvider, temporalRouteMetaStoreProvider, deviceMetricStoreProvider, locationAvailabilityProvider, eventQueueProvider));
    // The invoice DAO is registered through resetRegistryProvider in its factory arguments, so the
    // invoice database chain depends on the reset chain above.
    this.invoiceDaoProvider = DoubleCheck.provider(new InvoiceServiceFactory(builder.invoicesModule, invoicesDbHelperProvider, resetRegistryProvider));
    this.pendingOperationStoreProvider = DoubleCheck.provider(new SyncServiceFactory(builder.sdkModule, serviceProvider, loggerProvider));
    this.invoiceOperationFactoryProvider = DoubleCheck.provider(new InvoiceApiFactory(builder.invoicesModule, sequenceSourceProvider));
    this.timestampedLocationSourceProvider = DoubleCheck.provider(new StorageFactory(builder.sdkModule, contextProvider));
    // Ties the transaction runner, timestamped locations, the pending-operation store, the logger
    // and the sync broadcaster into one OperationSyncListener shared by invoices, routes and
    // analytics.
    this.operationSyncListenerProvider = DoubleCheck.provider(new StateRegistrationFactory(builder.dataModule, serviceProvider, timestampedLocationSourceProvider, pendingOperationStoreProvider, loggerProvider, syncListenerBroadcasterProvider));
    this.invoiceActionsProvider = DoubleCheck.provider(new InvoiceSyncFactory(builder.invoicesModule, pendingOperationStoreProvider, invoiceOperationFactoryProvider, clockProvider, operationSyncListenerProvider, flowRouteStoreProvider, invoiceDaoProvider));
    // Fully qualified because the imported ErrorHandlerFactory, from di.factory, is another class
    // that builds routeUploaderProvider.
    this.sdkErrorHandlerProvider = DoubleCheck.provider(new io.foxtrot.android.sdk.exceptions.bugsnag.ErrorHandlerFactory(builder.exceptionsModule));
    // The exception router takes the error state, the inner SDK handler, the Bugsnag-backed
    // reporter and the profile store. Controllers built below receive this routed ErrorHandler.
    this.errorHandlerProvider = DoubleCheck.provider(new ExceptionRouterFactory(builder.exceptionsModule, stateProvider, sdkErrorHandlerProvider, exceptionHandlerProvider, profileStoreProvider));
    this.serviceRequestsProvider = DoubleCheck.provider(new ContextClientFactory(builder.networkModule, contextProvider, loggerProvider));
    this.timeoutPolicyProvider = DoubleCheck.provider(new ServiceConfigFactory(builder.networkModule, configHolderProvider));
    // The same four inputs (service requests, profile state, executor, timeout policy) recur in
    // each remote API factory that follows.
    this.invoiceRemoteProvider = DoubleCheck.provider(new InvoiceManagerFactory(builder.invoicesModule, serviceRequestsProvider, hostProvider, serializerProvider, timeoutPolicyProvider));
    this.routeRefresherProvider = DoubleCheck.provider(new InvoiceStoreFactory(builder.invoicesModule, invoiceRemoteProvider, hostProvider, flowRouteStoreProvider, serializerProvider, invoiceDaoProvider, exceptionHandlerProvider));
    this.invoiceLoaderProvider = DoubleCheck.provider(new InvoiceRepositoryFactory(builder.invoicesModule, routeStateControllerProvider, handlerThreadWrapperProvider, flowRouteStoreProvider, serializerProvider, invoiceDaoProvider, invoiceActionsProvider, errorHandlerProvider, routeRefresherProvider));
    this.accountingSubmitterProvider = DoubleCheck.provider(new InvoiceSearchFactory(builder.invoicesModule, flowRouteStoreProvider, serializerProvider, invoiceActionsProvider, errorHandlerProvider));
    // This StateManagerFactory is the io.foxtrot.android.sdk one; routeSyncListenerProvider is
    // built later by a different, fully qualified StateManagerFactory.
    this.networkMonitorProvider = DoubleCheck.provider(new StateManagerFactory(builder.contextModule, contextProvider, clockProvider));
    // Shared by the invoices, Foxtrot and analytics SDK factories and by configApplierProvider, so
    // exactly one PendingOperationController exists per component.
    this.pendingOperationControllerProvider = DoubleCheck.provider(ProvideRouteOperationFactory.create(builder.routeModule, pendingOperationStoreProvider, serviceProvider, serializerProvider, errorHandlerProvider, configHolderProvider, clockProvider, operationSyncListenerProvider, networkMonitorProvider, loggerProvider, hostProvider, flowRouteStoreProvider));
    this.routeAccountingRemoteProvider = DoubleCheck.provider(new InvoiceSyncFactory2(builder.invoicesModule, serviceRequestsProvider, hostProvider, serializerProvider, timeoutPolicyProvider));
    this.okHttpClient = DoubleCheck.provider(new HttpClientFactory(builder.invoicesModule, configHolderProvider));
    // File uploads use the dedicated OkHttpClient rather than serviceRequestsProvider.
    this.fileUploaderProvider = DoubleCheck.provider(new ApiServiceFactory(builder.invoicesModule, okHttpClient, loggerProvider));
    this.uploadApiProvider = DoubleCheck.provider(new InvoiceServiceFactory2(builder.invoicesModule, serviceRequestsProvider, hostProvider, serializerProvider, timeoutPolicyProvider, fileUploaderProvider));
    this.presignedPostDatabase = DoubleCheck.provider(new PresignedPostDatabaseFactory(builder.invoicesModule, contextProvider));
    this.uploadProvider = DoubleCheck.provider(new UploadDaoFactory(builder.invoicesModule, presignedPostDatabase));
    // The presigned-post store also takes resetRegistryProvider, like the invoice DAO.
    this.uploadProvider2 = DoubleCheck.provider(new UploadQueueFactory(builder.invoicesModule, uploadProvider, resetRegistryProvider));
    this.invoicesProvider = DoubleCheck.provider(new InvoiceRepositoryFactory2(builder.invoicesModule, serializerProvider, routeAccountingRemoteProvider, invoiceRemoteProvider, invoiceDaoProvider, uploadApiProvider, flowRouteStoreProvider, uploadProvider2));
    this.photoUploaderProvider = DoubleCheck.provider(new InvoiceStoreFactory2(builder.invoicesModule, serializerProvider, invoiceActionsProvider, errorHandlerProvider));
    // The invoices SDK needs the loader, the accounting submitter, the shared pending-operation
    // controller, the invoice operation provider, the profile state and the photo uploader.
    // Calling invoicesSdk() is what first builds this part of the graph.
    this.invoicesSdkProvider = DoubleCheck.provider(new InvoicesSDKFactory(builder.invoicesModule, invoiceLoaderProvider, accountingSubmitterProvider, pendingOperationControllerProvider, invoicesProvider, hostProvider, photoUploaderProvider));
    // Builds the route PendingOperationFactory (the imported c2.operations type) from the shared
    // SequenceSource.
    this.pendingOperationFactoryProvider = DoubleCheck.provider(new ProvideRouteCodecFactory(builder.routeModule, sequenceSourceProvider));
    // routeEventSinkProvider feeds the route uploader, metrics, diagnostics, snapshot and auth
    // factories that follow, so it sits early in the route section.
    this.routeEventSinkProvider = DoubleCheck.provider(ProvideRouteSessionFactory.create(builder.routeModule, serviceProvider, pendingOperationStoreProvider, pendingOperationFactoryProvider, flowRouteStoreProvider, clockProvider, operationSyncListenerProvider));
    // The imported di.factory ErrorHandlerFactory; despite its class name, its create method
    // yields the RouteUploader held in routeUploaderProvider.
    this.routeUploaderProvider = DoubleCheck.provider(ErrorHandlerFactory.create(builder.appModule, serviceProvider, flowRouteStoreProvider, routeStateControllerProvider, serializerProvider, errorHandlerProvider, routeEventSinkProvider));
    this.remoteApiProvider = DoubleCheck.provider(new ApiFactory(builder.networkModule, serviceRequestsProvider, hostProvider, serializerProvider, timeoutPolicyProvider));
    this.userSettingsControllerProvider = DoubleCheck.provider(new UserSettingsSyncControllerFactory(builder.userSettingsSyncModule, serializerProvider, errorHandlerProvider, loggerProvider, remoteApiProvider, modelProvider, configHolderProvider, clockProvider, networkMonitorProvider, hostProvider));
    // Unlike the other remote API factories, this one also takes serviceProvider, the
    // TransactionRunner.
    this.routeApiProvider = DoubleCheck.provider(new TelemetryApiFactory(builder.networkModule, serviceRequestsProvider, hostProvider, serviceProvider, serializerProvider, timeoutPolicyProvider));
    this.routeSnapshotStoreProvider = DoubleCheck.provider(new SchedulerFactory(builder.sdkModule, serviceProvider));
    // Route freshness needs routeApiProvider and routeSnapshotStoreProvider, which are assigned on
    // the lines just above.
    this.routeFreshnessCheckProvider = DoubleCheck.provider(PayloadFactory.create(builder.appModule, configHolderProvider, serviceProvider, flowRouteStoreProvider, pendingOperationStoreProvider, routeApiProvider, hostProvider, errorHandlerProvider, serializerProvider, routeStateControllerProvider, clockProvider, networkMonitorProvider, loggerProvider, routeSnapshotStoreProvider));
    this.installationNonceSourceProvider = DoubleCheck.provider(new LocationFactory(builder.sdkModule, contextProvider));
    // DeviceFactory comes from contextModule and combines the installation nonce with the
    // LocationSettings held in deviceProvider.
    this.deviceProvider2 = DoubleCheck.provider(new DeviceFactory(builder.contextModule, contextProvider, installationNonceSourceProvider, deviceProvider));
    this.analyticsProvider = DoubleCheck.provider(new AnalyticsFactory(builder.appModule, loggerProvider, contextProvider, clockProvider, configHolderProvider));
    this.locationUploaderProvider = DoubleCheck.provider(new AsyncApiFactory(builder.networkModule, serviceRequestsProvider, hostProvider, serializerProvider, timeoutPolicyProvider));
    this.locationLifecycleProvider = DoubleCheck.provider(LocationUploaderFactory.create(builder.locationSdkModule, timestampedLocationSourceProvider, locationUploaderProvider, operationSyncListenerProvider, clockProvider, errorHandlerProvider, serializerProvider, configHolderProvider, networkMonitorProvider, loggerProvider, hostProvider));
    this.wakeLockFactoryProvider = DoubleCheck.provider(new ContextBoundFactory(builder.contextModule, contextProvider));
    this.wakeLockHolderProvider = DoubleCheck.provider(new DeviceStoreFactory(builder.appModule, wakeLockFactoryProvider));
    // Not wrapped in DoubleCheck and built from contextModule alone. Each get() on
    // startRecordingReceiver calls the factory again.
    this.startRecordingReceiver = new ReceiverFactory(builder.contextModule);
    // The metrics controller takes the uncached startRecordingReceiver provider together with the
    // cached device metric store.
    this.deviceMetricsControllerProvider = DoubleCheck.provider(DeviceMetricsFactory.create(builder.appModule, configHolderProvider, routeEventSinkProvider, hostProvider, deviceMetricStoreProvider, errorHandlerProvider, serializerProvider, loggerProvider, clockProvider, startRecordingReceiver, contextProvider));
    // Despite the factory name, this builds the RouteSyncController from the route event sink and
    // the temporal route meta store.
    this.routeSyncControllerProvider = DoubleCheck.provider(MetricsConfigFactory.create(builder.appModule, configHolderProvider, routeEventSinkProvider, hostProvider, temporalRouteMetaStoreProvider, errorHandlerProvider, serializerProvider, loggerProvider, flowRouteStoreProvider));
    this.deviceIdProvider = DoubleCheck.provider(new ContextPubSubFactory(builder.pubSubModule, contextProvider));
    this.functionProvider = DoubleCheck.provider(new PubNubFunctionFactory(builder.pubSubModule, deviceIdProvider, configHolderProvider));
    // Fully qualified because the imported ServiceFactory from v1.factories is a different class
    // that builds profileStoreProvider.
    this.dataSyncApiProvider = DoubleCheck.provider(new io.foxtrot.android.sdk.network.di.ServiceFactory(builder.networkModule, serviceRequestsProvider, hostProvider, serializerProvider, timeoutPolicyProvider));
    // Reads from the same Room log database as logDaoProvider.
    this.diagnosticRequestDaoProvider = DoubleCheck.provider(new DiagnosticRequestDaoFactory(builder.diagnosticModule, roomLogDatabaseProvider));
    this.repositoryProvider = DoubleCheck.provider(new RepositoryFactory(builder.diagnosticModule, diagnosticRequestDaoProvider, resetRegistryProvider));
    // The diagnostics reporter pulls from the route event sink, the log store, the flow route
    // store, device info, the event store and the diagnostics repository.
    this.diagnosticsReporterProvider = DoubleCheck.provider(EventPipelineFactory.create(builder.appModule, routeEventSinkProvider, logRepositoryProvider, hostProvider, flowRouteStoreProvider, deviceProvider2, eventStoreProvider, repositoryProvider));
    this.diagnosticsControllerProvider = DoubleCheck.provider(DiagnosticsControllerFactory.create(builder.diagnosticModule, serializerProvider, errorHandlerProvider, loggerProvider, dataSyncApiProvider, hostProvider, repositoryProvider, diagnosticsReporterProvider));
    this.analyticsTrackingHandlerProvider = DoubleCheck.provider(new PubSubSubscriberFactory(builder.pubSubModule, analyticsProvider, storageProvider));
    // The pub-sub service depends on the diagnostics controller and the analytics tracking
    // handler, so it must follow both. Both configApplierProvider and analyticsSdkProvider take
    // it.
    this.pubSubServiceProvider = DoubleCheck.provider(PubSubClientFactory.create(builder.pubSubModule, functionProvider, clockProvider, errorHandlerProvider, serializerProvider, flowRouteStoreProvider, serviceProvider, loggerProvider, diagnosticsControllerProvider, analyticsTrackingHandlerProvider));
    // Fully qualified; this route.di StateManagerFactory builds a RouteSyncListener, not a
    // NetworkMonitor.
    this.routeSyncListenerProvider = DoubleCheck.provider(new io.foxtrot.android.sdk.route.di.StateManagerFactory(builder.sdkModule, temporalRouteMetaStoreProvider, flowRouteStoreProvider, serializerProvider, handlerThreadWrapperProvider));
    // ConfigApplier gathers the long-running controllers: location, pending operations, freshness,
    // user settings, wake lock, metrics, route sync, pub-sub, diagnostics and route state.
    this.configApplierProvider = DoubleCheck.provider(LocationServiceFactory.create(builder.appModule, locationAvailabilityProvider, locationLifecycleProvider, pendingOperationControllerProvider, routeFreshnessCheckProvider, userSettingsControllerProvider, wakeLockHolderProvider, deviceMetricsControllerProvider, routeSyncControllerProvider, contextProvider, pubSubServiceProvider, deliveryStoreProvider, routeSyncListenerProvider, routeStateControllerProvider, diagnosticsControllerProvider));
    // The auth controller takes the widest set of inputs here, including configApplierProvider and
    // pubSubServiceProvider. It has to be assigned after both.
    this.authControllerProvider = DoubleCheck.provider(AuthControllerFactory.create(builder.profileModule, resetRegistryProvider, userSettingsControllerProvider, routeFreshnessCheckProvider, routeEventSinkProvider, remoteApiProvider, deliveryStoreProvider, serializerProvider, errorHandlerProvider, networkMonitorProvider, stateProvider, profileStoreProvider, exceptionHandlerProvider, loggerProvider, clockProvider, deviceProvider2, serviceProvider, analyticsProvider, configApplierProvider, deviceMetricsControllerProvider, modelProvider, eventQueueProvider, eventFactoryProvider, pubSubServiceProvider));
    // Fully qualified; this location.di ContextServiceFactory builds a LocationProvider, while the
    // imported route.di one built deviceMetricStoreProvider.
    this.locationProvider = DoubleCheck.provider(new io.foxtrot.android.sdk.location.di.ContextServiceFactory(builder.locationModule, contextProvider));
    this.deliveryStatusUpdaterProvider = DoubleCheck.provider(SdkRouteFactory.create(builder.appModule, serviceProvider, flowRouteStoreProvider, routeEventSinkProvider, serializerProvider, errorHandlerProvider, stateProvider, routeStateControllerProvider, locationProvider));
    this.routeSnapshotRepositoryProvider = DoubleCheck.provider(RouteSnapshotFactory.create(builder.appModule, routeSnapshotStoreProvider, serializerProvider, pendingOperationStoreProvider, timestampedLocationSourceProvider, clockProvider, routeEventSinkProvider, serviceProvider, flowRouteStoreProvider));
    this.routeSnapshotSyncRegistryProvider = DoubleCheck.provider(new SnapshotFactory(builder.dataModule, loggerProvider));
    // HandlerFactory gathers the route, remote, data-sync and diagnostics APIs with the snapshot
    // registry and store. pendingOperationSourceProvider on the next line is built from it.
    this.handlerFactoryProvider = DoubleCheck.provider(ProvideRouteRepositoryFactory.create(builder.routeModule, serviceProvider, flowRouteStoreProvider, routeEventSinkProvider, remoteApiProvider, routeApiProvider, routeStateControllerProvider, serializerProvider, dataSyncApiProvider, diagnosticsReporterProvider, temporalRouteMetaStoreProvider, routeSnapshotSyncRegistryProvider, routeSnapshotStoreProvider));
    this.pendingOperationSourceProvider = DoubleCheck.provider(new ProvideRouteMetaFactory(builder.routeModule, handlerFactoryProvider));
    // The FoxtrotSDK factory takes most of the route-side graph, including routeUploaderProvider,
    // authControllerProvider and pendingOperationSourceProvider. It must come after all of them.
    this.foxtrotSdkProvider = DoubleCheck.provider(FoxtrotSdkFactory.create(builder.dataModule, routeUploaderProvider, authControllerProvider, deliveryStatusUpdaterProvider, locationAvailabilityProvider, locationLifecycleProvider, pendingOperationControllerProvider, routeFreshnessCheckProvider, userSettingsControllerProvider, stateProvider, routeStateControllerProvider, hostProvider, wakeLockHolderProvider, logRepositoryProvider, operationSyncListenerProvider, deviceMetricsControllerProvider, analyticsProvider, flowRouteStoreProvider, temporalRouteMetaStoreProvider, routeSyncControllerProvider, serializerProvider, contextProvider, profileStoreProvider, configApplierProvider, eventQueueProvider, eventFactoryProvider, routeSnapshotRepositoryProvider, routeSnapshotSyncRegistryProvider, pendingOperationSourceProvider));
    // The route-analysis chain from here down uses routeAnalysisModule plus shared providers such
    // as serializerProvider, pendingOperationStoreProvider and resetRegistryProvider.
    this.listenerRegistryProvider = DoubleCheck.provider(new DriverStateFactory(builder.routeAnalysisModule));
    this.routeAnalysisDatabaseProvider = DoubleCheck.provider(new RouteAnalysisDatabaseFactory(builder.routeAnalysisModule, contextProvider));
    this.routeAnalysisDaoProvider = DoubleCheck.provider(new RouteAnalysisDaoFactory(builder.routeAnalysisModule, routeAnalysisDatabaseProvider));
    this.routeAnalysisStoreProvider = DoubleCheck.provider(new RouteAnalysisCacheFactory(builder.routeAnalysisModule, routeAnalysisDaoProvider));
    this.recentAnalysesSourceProvider = DoubleCheck.provider(new RecentAnalysesSourceFactory(builder.routeAnalysisModule, routeAnalysisStoreProvider, serializerProvider, resetRegistryProvider));
    this.routeAnalysisApiProvider = DoubleCheck.provider(new AnalyticsServiceFactory(builder.routeAnalysisModule, serviceRequestsProvider, hostProvider, serializerProvider, timeoutPolicyProvider));
    // The ConsumerProvider combines the analysis API, the executor, the local analysis store and
    // the listener registry. routeAnalysisOperationHandlerProvider is built from it.
    this.consumerProviderProvider = DoubleCheck.provider(new RouteAnalysisOperationFactory(builder.routeAnalysisModule, routeAnalysisApiProvider, serializerProvider, routeAnalysisStoreProvider, listenerRegistryProvider));
    this.routeAnalysisOperationHandlerProvider = DoubleCheck.provider(new RouteAnalysisRunnerFactory(builder.routeAnalysisModule, consumerProviderProvider));
    // The route-analysis PendingOperationFactory, fully qualified because two other classes with
    // that simple name appear in this component.
    this.routeAnalysisPendingOperationFactoryProvider = DoubleCheck.provider(new RouteAnalysisEventFactory(builder.routeAnalysisModule, sequenceSourceProvider));
    // Analysis operations are submitted into the same PendingOperationStore and
    // OperationSyncListener used by invoices and routes.
    this.operationSubmitterProvider = DoubleCheck.provider(new RouteAnalysisMonitorFactory(builder.routeAnalysisModule, pendingOperationStoreProvider, clockProvider, operationSyncListenerProvider, routeAnalysisPendingOperationFactoryProvider));
    this.schedulableProvider = DoubleCheck.provider(new PeriodicSyncTaskFactory(builder.routeAnalysisModule, serializerProvider, errorHandlerProvider, loggerProvider, pendingOperationStoreProvider, operationSubmitterProvider, hostProvider, clockProvider));
    this.newAnalysisListenerProvider = DoubleCheck.provider(new RouteAnalysisStateFactory(builder.routeAnalysisModule, schedulableProvider));
    // The analytics SDK also takes pendingOperationControllerProvider and pubSubServiceProvider,
    // so parts of its graph are shared with the Foxtrot SDK.
    this.analyticsSdkProvider = DoubleCheck.provider(new AnalyticsSDKFactory(builder.routeAnalysisModule, listenerRegistryProvider, recentAnalysesSourceProvider, routeAnalysisOperationHandlerProvider, pendingOperationControllerProvider, hostProvider, schedulableProvider, newAnalysisListenerProvider, pubSubServiceProvider));
  }

  /**
   * The only way to obtain a Builder, since both the component and Builder constructors are
   * private.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The first call builds the analytics SDK and everything it depends on that is not built yet;
   * later calls return that same instance.
   */
  @Override
  public AnalyticsSDK analyticsSdk() {
    return analyticsSdkProvider.get();
  }

  /**
   * Objects already built for another SDK, such as the pending-operation controller, are reused
   * when this is first called rather than created again.
   */
  @Override
  public InvoicesSDK invoicesSdk() {
    return invoicesSdkProvider.get();
  }

  /**
   * Returns the cached FoxtrotSDK; repeated calls on one component give the same object.
   */
  @Override
  public FoxtrotSDK foxtrotSdk() {
    return foxtrotSdkProvider.get();
  }

  /**
   * Collects module objects and validates them in build(). Reusing one Builder for two builds
   * passes the same module objects to two independent components.
   */
  public static final class Builder {
    /**
     * Required: build() throws if this is still null.
     */
    private ContextHolder contextModule;

    /**
     * io.foxtrot.android.sdk.SdkModule, a different type from the route.di SdkModule held in
     * sdkModule; build() requires this one.
     */
    private SdkModule dataModule;

    /**
     * userSettingsSyncModule, appModule, pubSubModule, diagnosticModule, loggingModule,
     * profileModule, locationSdkModule and schedulerHolder have no setter here, so build() always
     * creates their default instances.
     */
    private UserSettingsSyncModule userSettingsSyncModule;

    private AppModule appModule;

    private io.foxtrot.android.sdk.route.di.SdkModule sdkModule;

    private InvoicesModule invoicesModule;

    private RouteModule routeModule;

    private LocationManagerProvider locationModule;

    private PubSubModule pubSubModule;

    private DiagnosticModule diagnosticModule;

    private DriverAnalyticsModule routeAnalysisModule;

    private LoggingModule loggingModule;

    private io.foxtrot.android.sdk.v1.factories.SdkModule profileModule;

    private LocationModule locationSdkModule;

    private BugsnagMetadataEnricher exceptionsModule;

    private SchedulerHolder schedulerHolder;

    private NetworkModule networkModule;

    /**
     * Private so that instances come only from builder().
     */
    private Builder() {
    }

    /**
     * Stores the value without checking for null. Passing null leaves the module unset, so build()
     * then throws.
     */
    public Builder contextModule(ContextHolder contextModule) {
      this.contextModule = contextModule;
      return this;
    }

    public Builder dataModule(SdkModule dataModule) {
      this.dataModule = dataModule;
      return this;
    }

    /**
     * Optional: passing null or never calling this makes build() create a default route.di
     * SdkModule.
     */
    public Builder sdkModule(io.foxtrot.android.sdk.route.di.SdkModule sdkModule) {
      this.sdkModule = sdkModule;
      return this;
    }

    public Builder routeModule(RouteModule routeModule) {
      this.routeModule = routeModule;
      return this;
    }

    public Builder invoicesModule(InvoicesModule invoicesModule) {
      this.invoicesModule = invoicesModule;
      return this;
    }

    public Builder locationModule(LocationManagerProvider locationModule) {
      this.locationModule = locationModule;
      return this;
    }

    public Builder routeAnalysisModule(DriverAnalyticsModule routeAnalysisModule) {
      this.routeAnalysisModule = routeAnalysisModule;
      return this;
    }

    /**
     * Required like contextModule: a null here makes build() throw.
     */
    public Builder exceptionsModule(BugsnagMetadataEnricher exceptionsModule) {
      this.exceptionsModule = exceptionsModule;
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = networkModule;
      return this;
    }

    /**
     * Checks run in field order, defaulting optional modules as they go. The first missing
     * required module stops the build.
     */
    public SdkProvider build() {
      // With nothing set, the message reads io.foxtrot.android.sdk.ContextHolder must be set,
      // built from getCanonicalName.
      if (contextModule == null) {
        throw new IllegalStateException(ContextHolder.class.getCanonicalName() + " must be set");
      }
      if (sdkModule == null) {
        this.sdkModule = new io.foxtrot.android.sdk.route.di.SdkModule();
      }
      if (userSettingsSyncModule == null) {
        this.userSettingsSyncModule = new UserSettingsSyncModule();
      }
      // Defaults before this check are already written into the Builder when it throws. For
      // example, with only contextModule set, sdkModule and userSettingsSyncModule become defaults
      // and then the SdkModule error is thrown; setting dataModule and calling build() again
      // proceeds past this point.
      if (dataModule == null) {
        throw new IllegalStateException(SdkModule.class.getCanonicalName() + " must be set");
      }
      if (loggingModule == null) {
        this.loggingModule = new LoggingModule();
      }
      if (schedulerHolder == null) {
        this.schedulerHolder = new SchedulerHolder();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (invoicesModule == null) {
        this.invoicesModule = new InvoicesModule();
      }
      // Required, so every remote API factory in the component receives a non-null network module.
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (profileModule == null) {
        this.profileModule = new io.foxtrot.android.sdk.v1.factories.SdkModule();
      }
      if (locationModule == null) {
        throw new IllegalStateException(LocationManagerProvider.class.getCanonicalName() + " must be set");
      }
      if (locationSdkModule == null) {
        this.locationSdkModule = new LocationModule();
      }
      // Required; the exceptions module feeds the Bugsnag client, error reporter and exception
      // router factories.
      if (exceptionsModule == null) {
        throw new IllegalStateException(BugsnagMetadataEnricher.class.getCanonicalName() + " must be set");
      }
      if (routeModule == null) {
        this.routeModule = new RouteModule();
      }
      if (pubSubModule == null) {
        this.pubSubModule = new PubSubModule();
      }
      if (diagnosticModule == null) {
        this.diagnosticModule = new DiagnosticModule();
      }
      if (routeAnalysisModule == null) {
        this.routeAnalysisModule = new DriverAnalyticsModule();
      }
      // Each call makes a new component with its own DoubleCheck instances, so two builds never
      // share cached objects even when they share module objects.
      return new DaggerSdkComponent(this);
    }
  }
}
