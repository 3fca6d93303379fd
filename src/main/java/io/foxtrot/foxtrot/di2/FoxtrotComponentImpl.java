/*
 * Builds and holds the application-wide object graph and hands per-activity injectors to the
 * application. The nested FoxtrotComponentBuilder fills in default modules, insists on a
 * ContextHolder, and passes itself to the private constructor. That constructor wires every shared
 * service as a provider, most wrapped in DoubleCheck so each is created once on first get() and
 * then reused. inject(FoxtrotApplication) maps nineteen activity classes to providers of fresh
 * subcomponent builders and installs a dispatching injector. Each builder must be seeded with its
 * activity before build(), and the resulting subcomponent's inject pulls services from the outer
 * providers and sets them on the activity through static setter helpers.
 */
package io.foxtrot.foxtrot.di2;

import android.content.Context;
import android.os.Handler;

import com.google.common.collect.ImmutableMap;

import javax.inject.Provider;

import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.accounting.AccountingUtils;
import io.foxtrot.foxtrot.accounting.AccountingRecordRepository;
import io.foxtrot.foxtrot.accounting.CashContainerActivity;
import io.foxtrot.foxtrot.accounting.RouteAccountingActivity;
import io.foxtrot.foxtrot.accounting.RouteAccountingCache;
import io.foxtrot.foxtrot.route.ActivityFieldSetters;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;
import io.foxtrot.foxtrot.routecache.RouteAnalysisRepository;
import io.foxtrot.foxtrot.api.AppSettingsApi;
import io.foxtrot.foxtrot.api.AppVersionApi;
import io.foxtrot.foxtrot.api.DeliveryCodesApi;
import io.foxtrot.foxtrot.api.LoginTokenApi;
import io.foxtrot.foxtrot.application.FoxtrotApplication;
import io.foxtrot.foxtrot.application.FoxtrotApplicationInjector;
import io.foxtrot.foxtrot.bugtracker.BugTracker;
import io.foxtrot.foxtrot.common.views.ViewsPlaceholder;
import io.foxtrot.foxtrot.di.AppUpdateChecker;
import io.foxtrot.foxtrot.di.DeliveryCodeSync;
import io.foxtrot.foxtrot.di.LogoutController;
import io.foxtrot.foxtrot.di.RouteFinisher;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.di.SessionManager;
import io.foxtrot.foxtrot.di.SettingsStore;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivity;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityInvoices;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityPartial;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityWaypoint;
import io.foxtrot.foxtrot.delivery_list.DeliveryListInvoicesInjector;
import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailActivity;
import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailBinder;
import io.foxtrot.foxtrot.init.ExportedActivity;
import io.foxtrot.foxtrot.init.InitActivityInjectors;
import io.foxtrot.foxtrot.init.LoginActivity;
import io.foxtrot.foxtrot.init.RequestFoxtrotPermissionsActivity;
import io.foxtrot.foxtrot.init.jobs.FoxtrotJobCreator;
import io.foxtrot.foxtrot.invoice.CompletedInvoicesActivity;
import io.foxtrot.foxtrot.invoice.FailedInvoicesActivity;
import io.foxtrot.foxtrot.invoice.history.PaymentMethodHistory;
import io.foxtrot.foxtrot.invoice.costs.PaymentMethodOptions;
import io.foxtrot.foxtrot.analytics.Logger;
import io.foxtrot.foxtrot.photos.PhotoCaptureActivity;
import io.foxtrot.foxtrot.route.FinalWarehouseActivity;
import io.foxtrot.foxtrot.activities.ActivityInjector;
import io.foxtrot.foxtrot.route.StopDetailActivity;
import io.foxtrot.foxtrot.route.WaypointListActivity;
import io.foxtrot.foxtrot.route_analysis.activities.RouteAnalysisListActivity;
import io.foxtrot.foxtrot.route_analysis.activities.RouteAnalysisListInjector;
import io.foxtrot.foxtrot.route_analysis.activities.SingleRouteAnalysisActivity;
import io.foxtrot.foxtrot.route_analysis.db.RouteAnalysisDatabase;
import io.foxtrot.foxtrot.deliverycode.DeliveryCodeStore;

import java.util.Objects;

import okhttp3.OkHttpClient;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;

/**
 * One instance holds one set of DoubleCheck caches, so two components built from two builders each
 * create their own services, while every activity injected through the same component shares one
 * instance per service.
 */
public final class FoxtrotComponentImpl implements FoxtrotApplicationComponent {
  // Each provider hands out a fresh subcomponent builder for its activity.
  private Provider<LoginActivityBuilder> loginSubcomponentProvider =
      new Provider<LoginActivityBuilder>() {
        // Called once per lookup of LoginActivity in the dispatching map, not once per component.
        @Override
        public LoginActivityBuilder get() {
          // A new builder on each call keeps the activity seeded into it apart from any other
          // activity injected through this provider.
          return new LoginSubcomponentBuilder();
        }
      };

  /**
   * Registered under WaypointListActivity; like the other eighteen provider fields, it is
   * initialized at declaration, so it exists before the constructor body runs.
   */
  private Provider<WaypointListActivityInjectorBuilder> waypointListSubcomponentProvider =
      new Provider<WaypointListActivityInjectorBuilder>() {
        @Override
        public WaypointListActivityInjectorBuilder get() {
          return new WaypointListSubcomponentBuilder();
        }
      };

  /**
   * Registered under GuardedActivity itself, with its own entry separate from the other activity
   * classes in the map.
   */
  private Provider<FoxtrotActivityBuilder> baseActivitySubcomponentProvider =
      new Provider<FoxtrotActivityBuilder>() {
        @Override
        public FoxtrotActivityBuilder get() {
          return new BaseActivitySubcomponentBuilder();
        }
      };

  /**
   * Serves DeliveryListActivity; the plain, invoices, partial and waypoint list activities each
   * get a separate provider and key.
   */
  private Provider<DeliveryListActivitySubcomponentBuilder> deliveryListSubcomponentProvider =
      new Provider<DeliveryListActivitySubcomponentBuilder>() {
        @Override
        public DeliveryListActivitySubcomponentBuilder get() {
          return new DeliveryListSubcomponentBuilder();
        }
      };

  private Provider<DeliveryListInvoicesActivitySubcomponentBuilder> deliveryListInvoicesSubcomponentProvider =
      new Provider<DeliveryListInvoicesActivitySubcomponentBuilder>() {
        @Override
        public DeliveryListInvoicesActivitySubcomponentBuilder get() {
          return new DeliveryListInvoicesSubcomponentBuilder();
        }
      };

  /**
   * The builder type here is DeliveryListActivityBuilder while the builder produced serves
   * DeliveryListActivityPartial; the map key in inject decides which activity reaches it.
   */
  private Provider<DeliveryListActivityBuilder> deliveryListPartialSubcomponentProvider =
      new Provider<DeliveryListActivityBuilder>() {
        @Override
        public DeliveryListActivityBuilder get() {
          return new DeliveryListPartialSubcomponentBuilder();
        }
      };

  private Provider<DeliveryWaypointActivityBuilder> deliveryListWaypointSubcomponentProvider =
      new Provider<DeliveryWaypointActivityBuilder>() {
        @Override
        public DeliveryWaypointActivityBuilder get() {
          return new DeliveryListWaypointSubcomponentBuilder();
        }
      };

  /**
   * The cash container builder created here leads to an injector that also runs SDK setup, see
   * routingInstanceProvider.
   */
  private Provider<CashContainerActivitySubcomponentBuilder> cashContainerSubcomponentProvider =
      new Provider<CashContainerActivitySubcomponentBuilder>() {
        @Override
        public CashContainerActivitySubcomponentBuilder get() {
          return new CashContainerSubcomponentBuilder();
        }
      };

  private Provider<RouteAccountingActivityBuilder> routeAccountingSubcomponentProvider =
      new Provider<RouteAccountingActivityBuilder>() {
        @Override
        public RouteAccountingActivityBuilder get() {
          return new RouteAccountingSubcomponentBuilder();
        }
      };

  /**
   * Hands out the builder whose injector gives the attempt detail screen the shared delivery code
   * sync.
   */
  private Provider<AttemptDetailActivitySubcomponentBuilder> attemptDetailSubcomponentProvider =
      new Provider<AttemptDetailActivitySubcomponentBuilder>() {
        @Override
        public AttemptDetailActivitySubcomponentBuilder get() {
          return new AttemptDetailSubcomponentBuilder();
        }
      };

  private Provider<ExportedActivityBuilder> exportedActivitySubcomponentProvider =
      new Provider<ExportedActivityBuilder>() {
        @Override
        public ExportedActivityBuilder get() {
          return new ExportedActivitySubcomponentBuilder();
        }
      };

  /**
   * Serves RequestFoxtrotPermissionsActivity, one of three activities that skip the guard and
   * state setters.
   */
  private Provider<RequestPermissionsActivityBuilder> requestPermissionsSubcomponentProvider =
      new Provider<RequestPermissionsActivityBuilder>() {
        @Override
        public RequestPermissionsActivityBuilder get() {
          return new RequestPermissionsSubcomponentBuilder();
        }
      };

  private Provider<CompletedInvoicesActivitySubcomponentBuilder> completedInvoicesSubcomponentProvider =
      new Provider<CompletedInvoicesActivitySubcomponentBuilder>() {
        @Override
        public CompletedInvoicesActivitySubcomponentBuilder get() {
          return new CompletedInvoicesSubcomponentBuilder();
        }
      };

  private Provider<FinalWarehouseActivityBuilder> finalWarehouseSubcomponentProvider =
      new Provider<FinalWarehouseActivityBuilder>() {
        @Override
        public FinalWarehouseActivityBuilder get() {
          return new FinalWarehouseSubcomponentBuilder();
        }
      };

  /**
   * Stop detail builders lead to an injector that sets only guard and state.
   */
  private Provider<StopDetailActivityInjectorBuilder> stopDetailSubcomponentProvider =
      new Provider<StopDetailActivityInjectorBuilder>() {
        @Override
        public StopDetailActivityInjectorBuilder get() {
          return new StopDetailSubcomponentBuilder();
        }
      };

  private Provider<FailedInvoicesActivityBuilder> failedInvoicesSubcomponentProvider =
      new Provider<FailedInvoicesActivityBuilder>() {
        @Override
        public FailedInvoicesActivityBuilder get() {
          return new FailedInvoicesSubcomponentBuilder();
        }
      };

  private Provider<PhotoCaptureActivityBuilder> photoCaptureSubcomponentProvider =
      new Provider<PhotoCaptureActivityBuilder>() {
        @Override
        public PhotoCaptureActivityBuilder get() {
          return new PhotoCaptureSubcomponentBuilder();
        }
      };

  /**
   * Route analysis list builders lead to an injector that also sets the handler and the analysis
   * cache.
   */
  private Provider<RouteAnalysisListActivityBuilder> routeAnalysisListSubcomponentProvider =
      new Provider<RouteAnalysisListActivityBuilder>() {
        @Override
        public RouteAnalysisListActivityBuilder get() {
          return new RouteAnalysisListSubcomponentBuilder();
        }
      };

  private Provider<SingleRouteAnalysisActivityInjectorBuilder> singleRouteAnalysisSubcomponentProvider =
      new Provider<SingleRouteAnalysisActivityInjectorBuilder>() {
        @Override
        public SingleRouteAnalysisActivityInjectorBuilder get() {
          return new SingleRouteAnalysisSubcomponentBuilder();
        }
      };

  /**
   * Built first in the constructor because most factories after it take this provider; the later
   * ones would otherwise capture a null field.
   */
  private Provider<Context> contextProvider;

  private Provider<SdkPreferences> preferencesProvider;

  private Provider<OkHttpClient> clientProvider;

  private Provider<AppSettingsApi> appSettingsApiProvider;

  private Provider<SettingsStore> settingsStoreProvider;

  private Provider<DeliveryCodesApi> deliveryCodesApiProvider;

  private Provider<DeliveryCodeStore> deliveryCodeStoreProvider;

  private Provider<DeliveryCodeSync> deliveryCodeSyncProvider;

  private Provider<FoxtrotJobCreator> foxtrotJobCreatorProvider;

  /**
   * Kept as the bare factory with no DoubleCheck wrapper, so no caching is added here; it is
   * handed as a provider to the route analysis cache, logout controller, session manager and route
   * finisher factories.
   */
  private FoxtrotSdkModule_RoutingSdkFactory routingSdkFactory;

  private Provider<RouteAccountingCache> routeAccountingCacheProvider;

  private Provider<PaymentMethodHistory> paymentMethodHistoryProvider;

  private Provider<Handler> handlerProvider;

  private Provider<RouteAnalysisDatabase> routeAnalysisDatabaseProvider;

  private Provider<io.foxtrot.foxtrot.route_analysis.db.ReadAnalysisDao> readAnalysisDaoProvider;

  private Provider<RouteAnalysisRepository> routeAnalysisRepositoryProvider;

  /**
   * Also held without DoubleCheck; only the route analysis cache factory receives it.
   */
  private FoxtrotSdkModule_InvoiceSdkFactory invoiceSdkFactory;

  private Provider<RouteAnalysisCache> routeAnalysisCacheProvider;

  private Provider<LogoutController> logoutControllerProvider;

  private Provider<LoginTokenApi> loginTokenApiProvider;

  private Provider<BugTracker> bugTrackerProvider;

  private Provider<Logger> loggerProvider;

  private Provider<SessionManager> sessionManagerProvider;

  private Provider<AppVersionApi> appVersionApiProvider;

  private Provider<AppUpdateChecker> appUpdateCheckerProvider;

  private Provider<ViewsPlaceholder> viewsPlaceholderProvider;

  private Provider<RouteFinisher> routeFinisherProvider;

  private Provider<PaymentMethodOptions> paymentMethodOptionsProvider;

  private Provider<AccountingRecordRepository> accountingRecordRepositoryProvider;

  /**
   * The builder's SDK module, stored last in the constructor.
   */
  private FoxtrotSdkModule foxtrotSdkModule;

  /**
   * Assignment order follows the dependency graph: each factory receives provider fields already
   * assigned above it, because a field read before its own assignment is still null and the
   * factory would keep that null. DoubleCheck defers creating each service until the first get()
   * from an injector or caller.
   */
  private FoxtrotComponentImpl(FoxtrotComponentBuilder builder) {
    // ContextHolder is the one module build() refuses to default, so this factory always gets a
    // holder that was set on the builder.
    this.contextProvider = DoubleCheck.provider(new ProvidesContextFactory(builder.contextHolder));
    // The preferences factory reads the network module and the cached context, so it must follow
    // the context provider.
    this.preferencesProvider =
        DoubleCheck.provider(new ProvidesNetworkFactory(builder.networkModule, contextProvider));
    // One cached client is shared by the four API providers built below: settings, delivery codes,
    // login token and app version.
    this.clientProvider =
        DoubleCheck.provider(new HttpClientFactory(builder.httpModule));
    this.appSettingsApiProvider =
        DoubleCheck.provider(new HttpModule_ApiClientFactory(builder.httpModule, contextProvider, clientProvider));
    // The settings store depends on the settings API, which is why that API provider is assigned
    // on the line above.
    this.settingsStoreProvider =
        DoubleCheck.provider(
            new AppModule_StorageFactory(builder.networkModule, contextProvider, appSettingsApiProvider));
    // Uses the same client and context as the settings API but through a different factory on the
    // HTTP module.
    this.deliveryCodesApiProvider =
        DoubleCheck.provider(new LocalApiServiceFactory(builder.httpModule, contextProvider, clientProvider));
    this.deliveryCodeStoreProvider = DoubleCheck.provider(new CoreModule_ReportFactory(builder.appModule, contextProvider));
    // Needs both the delivery codes API and the code store, so both are assigned before this line.
    this.deliveryCodeSyncProvider = DoubleCheck.provider(new ProvidesSyncFactory(builder.networkModule, deliveryCodesApiProvider, deliveryCodeStoreProvider));
    // The job creator combines preferences, settings store and delivery code sync;
    // getLoginComponent returns its single cached instance.
    this.foxtrotJobCreatorProvider = DoubleCheck.provider(new CoreModule_InitializerFactory(builder.appModule, preferencesProvider, settingsStoreProvider, deliveryCodeSyncProvider));
    // The routing factory is created once and reused by every later factory that takes it.
    this.routingSdkFactory = new FoxtrotSdkModule_RoutingSdkFactory(builder.foxtrotSdkModule, contextProvider);
    this.routeAccountingCacheProvider = DoubleCheck.provider(new CoreModule_AccountingStoreFactory(builder.appModule, contextProvider));
    this.paymentMethodHistoryProvider = DoubleCheck.provider(new CoreModule_InvoiceRepositoryFactory(builder.appModule, contextProvider));
    // The only reader of builder.databaseModule, so a module passed to setDatabaseModule changes
    // only this Handler.
    this.handlerProvider = DoubleCheck.provider(new SdkHandlerFactory(builder.databaseModule));
    // Start of a three-step chain: database, then DAO over the database, then repository over the
    // DAO; each step needs the one before it.
    this.routeAnalysisDatabaseProvider = DoubleCheck.provider(new CoreModule_RouteAnalysisDatabaseFactory(builder.appModule, contextProvider));
    this.readAnalysisDaoProvider = DoubleCheck.provider(new CoreModule_RouteAnalysisDaoFactory(builder.appModule, routeAnalysisDatabaseProvider));
    this.routeAnalysisRepositoryProvider = DoubleCheck.provider(new CoreModule_AnalysisRepositoryFactory(builder.appModule, readAnalysisDaoProvider));
    // Assigned here, just before the analysis cache factory below, which is the only one that
    // takes it.
    this.invoiceSdkFactory = new FoxtrotSdkModule_InvoiceSdkFactory(builder.foxtrotSdkModule, contextProvider);
    // The route analysis cache pulls context, handler, repository, both SDK factories and
    // preferences, so all six must already be set.
    this.routeAnalysisCacheProvider = DoubleCheck.provider(new AppModule_AnalysesControllerFactory(builder.networkModule, contextProvider, handlerProvider, routeAnalysisRepositoryProvider, invoiceSdkFactory, routingSdkFactory, preferencesProvider));
    // The logout controller takes the route analysis cache among its ten dependencies, so it has
    // to come after the line above.
    this.logoutControllerProvider = DoubleCheck.provider(new AppModule_RouteAnalysisFactory(builder.networkModule, preferencesProvider, settingsStoreProvider, routeAccountingCacheProvider, paymentMethodHistoryProvider, deliveryCodeStoreProvider, routeAnalysisCacheProvider, contextProvider, handlerProvider, routingSdkFactory));
    this.loginTokenApiProvider =
        DoubleCheck.provider(new ApiServiceFactory(builder.httpModule, contextProvider, clientProvider));
    // The bug tracker and logger come from EmptyModule, which build() always fills with a default
    // when none is set.
    this.bugTrackerProvider = DoubleCheck.provider(new ProvidesBugTrackerFactory(builder.emptyModule));
    this.loggerProvider = DoubleCheck.provider(new ProvidesFoxtrotStoreFactory(builder.emptyModule, contextProvider));
    // The session manager is the widest node: it needs the logout controller, login token API, bug
    // tracker, logger and analysis cache, so it sits after all of them; most activity injectors
    // start by calling get() on it.
    this.sessionManagerProvider = DoubleCheck.provider(new AppModule_ManagerFactory(builder.networkModule, contextProvider, preferencesProvider, routingSdkFactory, logoutControllerProvider, loginTokenApiProvider, deliveryCodeSyncProvider, bugTrackerProvider, loggerProvider, settingsStoreProvider, handlerProvider, routeAnalysisCacheProvider));
    // The app version API uses the shared client; the update checker on the next line depends on
    // it.
    this.appVersionApiProvider =
        DoubleCheck.provider(new HttpModule_SyncClientFactory(builder.httpModule, contextProvider, clientProvider));
    this.appUpdateCheckerProvider = DoubleCheck.provider(new ProvidesKitFactory(builder.networkModule, contextProvider, appVersionApiProvider));
    // Reads the context holder directly rather than the context provider.
    this.viewsPlaceholderProvider = DoubleCheck.provider(new ProvidesViewsFactory(builder.contextHolder));
    // The route finisher needs the update checker and views placeholder, both assigned just above.
    this.routeFinisherProvider = DoubleCheck.provider(new AppModule_RoutingFactory(builder.networkModule, routingSdkFactory, appUpdateCheckerProvider, settingsStoreProvider, routeAccountingCacheProvider, viewsPlaceholderProvider));
    // Payment method options draw on the settings store and the payment method history.
    this.paymentMethodOptionsProvider = DoubleCheck.provider(new AppModule_InvoiceServiceFactory(builder.networkModule, settingsStoreProvider, paymentMethodHistoryProvider));
    // The accounting repository wraps the accounting cache; cash container and route accounting
    // screens receive the same cached instance.
    this.accountingRecordRepositoryProvider = DoubleCheck.provider(new ProvidesAccountingFactory(builder.networkModule, routeAccountingCacheProvider));
    this.foxtrotSdkModule = builder.foxtrotSdkModule;
  }

  // Initializes the SDK for the current context and supplies its routing instance.
  static io.foxtrot.deps.annimon.stream.function.Supplier routingInstanceProvider(FoxtrotComponentImpl component) {
    // Calling get() here builds the context on first use if nothing has yet.
    Context context = component.contextProvider.get();
    // Setup runs on every call, which means once per injection of a cash container or route
    // accounting activity, before the supplier is handed out.
    Foxtrot.setup(context);
    // A method reference, so getRoutingInstance runs each time the activity calls get() on the
    // supplier, not at this point.
    return Foxtrot::getRoutingInstance;
  }

  // Initializes the SDK for the current context and supplies its invoice instance.
  static io.foxtrot.deps.annimon.stream.function.Supplier invoiceInstanceProvider(FoxtrotComponentImpl component) {
    // Same steps as routingInstanceProvider; because both are called back to back in an injection,
    // setup runs twice for one activity.
    Context context = component.contextProvider.get();
    Foxtrot.setup(context);
    // As above, the invoice instance is fetched only when the supplier's get() is called.
    return Foxtrot::getInvoiceInstance;
  }

  /**
   * Builds the class-to-provider map and installs a dispatching injector on the application; the
   * map holds builder providers rather than builders, so each activity lookup gets a fresh
   * builder.
   */
  @Override
  public void inject(FoxtrotApplication application) {
    // Expected size 19 matches the nineteen put calls below; it only presizes the builder.
    // ImmutableMap's builder rejects duplicate keys when built, so each activity class can be
    // registered only once.
    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(19);
    builder.put(LoginActivity.class, loginSubcomponentProvider);
    builder.put(WaypointListActivity.class, waypointListSubcomponentProvider);
    // GuardedActivity gets its own entry; its injector sets only guard and state.
    builder.put(GuardedActivity.class, baseActivitySubcomponentProvider);
    builder.put(DeliveryListActivity.class, deliveryListSubcomponentProvider);
    builder.put(DeliveryListActivityInvoices.class, deliveryListInvoicesSubcomponentProvider);
    builder.put(DeliveryListActivityPartial.class, deliveryListPartialSubcomponentProvider);
    builder.put(DeliveryListActivityWaypoint.class, deliveryListWaypointSubcomponentProvider);
    builder.put(CashContainerActivity.class, cashContainerSubcomponentProvider);
    builder.put(RouteAccountingActivity.class, routeAccountingSubcomponentProvider);
    builder.put(AttemptDetailActivity.class, attemptDetailSubcomponentProvider);
    builder.put(ExportedActivity.class, exportedActivitySubcomponentProvider);
    builder.put(RequestFoxtrotPermissionsActivity.class, requestPermissionsSubcomponentProvider);
    builder.put(CompletedInvoicesActivity.class, completedInvoicesSubcomponentProvider);
    builder.put(FinalWarehouseActivity.class, finalWarehouseSubcomponentProvider);
    builder.put(StopDetailActivity.class, stopDetailSubcomponentProvider);
    builder.put(FailedInvoicesActivity.class, failedInvoicesSubcomponentProvider);
    builder.put(PhotoCaptureActivity.class, photoCaptureSubcomponentProvider);
    builder.put(RouteAnalysisListActivity.class, routeAnalysisListSubcomponentProvider);
    builder.put(SingleRouteAnalysisActivity.class, singleRouteAnalysisSubcomponentProvider);
    // Only the first map carries entries; the three trailing maps are empty.
    FoxtrotApplicationInjector.setActivityInjector(application,
        DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
            builder.build(), ImmutableMap.of(), ImmutableMap.of(), ImmutableMap.of()));
  }

  final class AttemptDetailModule {}

  final class CashContainerModule {}

  final class CompletedInvoicesModule {}

  final class DeliveryListInvoicesModule {}

  final class DeliveryListModule {}

  /**
   * Returns the single FoxtrotJobCreator; the first call builds it from preferences, settings
   * store and delivery code sync, and later calls return the same object.
   */
  public FoxtrotJobCreator getLoginComponent() {
    return foxtrotJobCreatorProvider.get();
  }

  /**
   * Collects modules before build(); only the ContextHolder is mandatory, and each other module
   * left null gets a default instance in build(). Setters return this for chaining, and a later
   * call replaces an earlier value.
   */
  public static final class FoxtrotComponentBuilder {
    private CoreModule appModule;

    private AppModule networkModule;

    private ContextHolder contextHolder;

    private HttpModule httpModule;

    private FoxtrotSdkModule foxtrotSdkModule;

    private SdkThreadModule databaseModule;

    private EmptyModule emptyModule;

    /**
     * Package-private, so the builder is created from within this package.
     */
    FoxtrotComponentBuilder() {}

    /**
     * A null passed here is not rejected now; build() throws for it instead.
     */
    public FoxtrotComponentBuilder setContextModule(ContextHolder contextModule) {
      this.contextHolder = contextModule;
      return this;
    }

    /**
     * Defaults are filled in a fixed order with the context check between them: if the holder is
     * missing, appModule and networkModule have already been defaulted when IllegalStateException
     * is thrown, and a later build() after setting the holder keeps those. Each call returns a new
     * component with its own caches, though the module objects are shared with earlier components
     * from this builder.
     */
    public io.foxtrot.foxtrot.di2.FoxtrotApplicationComponent build() {
      if (appModule == null) {
        this.appModule = new CoreModule();
      }
      if (networkModule == null) {
        this.networkModule = new AppModule();
      }
      if (contextHolder == null) {
        // The message is the holder class's canonical name followed by "must be set".
        throw new IllegalStateException(ContextHolder.class.getCanonicalName() + " must be set");
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      if (foxtrotSdkModule == null) {
        this.foxtrotSdkModule = new FoxtrotSdkModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new SdkThreadModule();
      }
      if (emptyModule == null) {
        this.emptyModule = new EmptyModule();
      }
      // Passes the whole builder so the constructor can read every module field directly.
      return new FoxtrotComponentImpl(this);
    }

    /**
     * Stored in networkModule, which feeds many factories, among them session manager, logout
     * controller, route finisher and payment options.
     */
    public FoxtrotComponentBuilder setNetworkModule(AppModule networkModule) {
      this.networkModule = networkModule;
      return this;
    }

    /**
     * Stored in appModule, which feeds the stores, the payment history and the route analysis
     * database chain.
     */
    public FoxtrotComponentBuilder setAppModule(CoreModule appModule) {
      this.appModule = appModule;
      return this;
    }

    /**
     * The value ends up in the databaseModule field that only the Handler factory reads.
     */
    public FoxtrotComponentBuilder setDatabaseModule(SdkThreadModule sdkThreadModule) {
      this.databaseModule = sdkThreadModule;
      return this;
    }
  }

  /**
   * Holds the one LoginActivity passed to seedInstance; build() refuses to run before that has
   * happened.
   */
  final class LoginSubcomponentBuilder extends LoginActivityBuilder {
    private LoginActivity activity;

    /**
     * Throws IllegalStateException when seedInstance was never called; the seeded activity is not
     * carried into LoginSubcomponentImpl, whose constructor takes nothing from the builder.
     */
    @Override
    public AndroidInjector<LoginActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginSubcomponentImpl(this);
    }

    /**
     * requireNonNull throws NullPointerException on null, so a seeded builder always holds an
     * activity; a second call replaces the first.
     */
    @Override
    public void seedInstance(
        LoginActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  /**
   * Holds no state; everything it sets comes from the outer component's shared providers.
   */
  private final class LoginSubcomponentImpl implements AndroidInjector<LoginActivity> {

    LoginSubcomponentImpl(LoginSubcomponentBuilder builder) {

    }

    /**
     * The login screen gets the session manager, preferences and update checker through
     * InitActivityInjectors, with no guard or state setter.
     */
    @Override
    public void inject(LoginActivity instance) {
      // The first get() here can build the session manager and its whole dependency chain if no
      // earlier caller did.
      InitActivityInjectors.setLoginSessionManager(instance, sessionManagerProvider.get());
      InitActivityInjectors.setLoginPreferences(instance, preferencesProvider.get());
      InitActivityInjectors.setLoginUpdateChecker(instance, appUpdateCheckerProvider.get());
    }
  }

  /**
   * Same seed-then-build contract as the login builder, for WaypointListActivity.
   */
  final class WaypointListSubcomponentBuilder extends WaypointListActivityInjectorBuilder {
    private WaypointListActivity activity;

    @Override
    public AndroidInjector<WaypointListActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(WaypointListActivity.class.getCanonicalName() + " must be set");
      }
      return new WaypointListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(
        WaypointListActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class WaypointListSubcomponentImpl implements AndroidInjector<WaypointListActivity> {

    WaypointListSubcomponentImpl(WaypointListSubcomponentBuilder builder) {

    }

    /**
     * One of two injectors with six setters; all six values are cached instances shared with other
     * activities.
     */
    @Override
    public void inject(WaypointListActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
      // setSessionProvider receives the SdkPreferences instance, not the session manager.
      ActivityFieldSetters.setSessionProvider(instance, preferencesProvider.get());
      // setListUpdater receives the route finisher, the same instance the final warehouse screen
      // gets.
      ActivityFieldSetters.setListUpdater(instance, routeFinisherProvider.get());
      ActivityFieldSetters.setRouteCache(instance, routeAnalysisCacheProvider.get());
      // The Handler comes from the SdkThreadModule factory and is the same one handed to the route
      // analysis list screen.
      ActivityFieldSetters.setMainHandler(instance, handlerProvider.get());
    }
  }

  /**
   * Registered under GuardedActivity in inject; it rejects build() until an activity is seeded.
   */
  final class BaseActivitySubcomponentBuilder extends FoxtrotActivityBuilder {
    private GuardedActivity activity;

    @Override
    public AndroidInjector<GuardedActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(GuardedActivity.class.getCanonicalName() + " must be set");
      }
      return new BaseActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(
        GuardedActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class BaseActivitySubcomponentImpl implements AndroidInjector<GuardedActivity> {

    BaseActivitySubcomponentImpl(BaseActivitySubcomponentBuilder builder) {

    }

    /**
     * Guard and state only; these two setters appear in sixteen of the nineteen injectors, all
     * except login, exported and permissions.
     */
    @Override
    public void inject(GuardedActivity instance) {
      // setGuard takes the session manager and setState the settings store, in that order in every
      // injector that uses them.
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
    }
  }

  /**
   * Seed-then-build contract for DeliveryListActivity; the seeded field is named activity.
   */
  final class DeliveryListSubcomponentBuilder extends DeliveryListActivitySubcomponentBuilder {
    private DeliveryListActivity activity;

    @Override
    public AndroidInjector<DeliveryListActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(DeliveryListActivity.class.getCanonicalName() + " must be set");
      }
      return new DeliveryListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DeliveryListActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class DeliveryListSubcomponentImpl implements AndroidInjector<DeliveryListActivity> {

    DeliveryListSubcomponentImpl(DeliveryListSubcomponentBuilder builder) {

    }

    @Override
    public void inject(DeliveryListActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
    }
  }

  /**
   * Here the seeded field is named invoices but holds the DeliveryListActivityInvoices instance.
   */
  final class DeliveryListInvoicesSubcomponentBuilder extends DeliveryListInvoicesActivitySubcomponentBuilder {
    private DeliveryListActivityInvoices invoices;

    @Override
    public AndroidInjector<DeliveryListActivityInvoices> build() {
      if (invoices == null) {
        throw new IllegalStateException(DeliveryListActivityInvoices.class.getCanonicalName() + " must be set");
      }
      return new DeliveryListInvoicesSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DeliveryListActivityInvoices instance) {
      this.invoices = Objects.requireNonNull(instance);
    }
  }

  private final class DeliveryListInvoicesSubcomponentImpl implements AndroidInjector<DeliveryListActivityInvoices> {

    DeliveryListInvoicesSubcomponentImpl(DeliveryListInvoicesSubcomponentBuilder builder) {

    }

    /**
     * Adds payment options on top of guard and state; the options were built from the settings
     * store and payment history, so the first get() can create them.
     */
    @Override
    public void inject(DeliveryListActivityInvoices instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
      DeliveryListInvoicesInjector.setPaymentOptions(instance, paymentMethodOptionsProvider.get());
    }
  }

  /**
   * Holds the partial list activity in a field named partial; build() throws until seedInstance
   * stores it.
   */
  final class DeliveryListPartialSubcomponentBuilder extends DeliveryListActivityBuilder {
    private DeliveryListActivityPartial partial;

    @Override
    public AndroidInjector<DeliveryListActivityPartial> build() {
      if (partial == null) {
        throw new IllegalStateException(DeliveryListActivityPartial.class.getCanonicalName() + " must be set");
      }
      return new DeliveryListPartialSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DeliveryListActivityPartial instance) {
      this.partial = Objects.requireNonNull(instance);
    }
  }

  private final class DeliveryListPartialSubcomponentImpl implements AndroidInjector<DeliveryListActivityPartial> {

    DeliveryListPartialSubcomponentImpl(DeliveryListPartialSubcomponentBuilder builder) {

    }

    @Override
    public void inject(DeliveryListActivityPartial instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
    }
  }

  /**
   * Holds the waypoint list activity in a field named waypoint, with the same null check in
   * build().
   */
  final class DeliveryListWaypointSubcomponentBuilder extends DeliveryWaypointActivityBuilder {
    private DeliveryListActivityWaypoint waypoint;

    @Override
    public AndroidInjector<DeliveryListActivityWaypoint> build() {
      if (waypoint == null) {
        throw new IllegalStateException(DeliveryListActivityWaypoint.class.getCanonicalName() + " must be set");
      }
      return new DeliveryListWaypointSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DeliveryListActivityWaypoint instance) {
      this.waypoint = Objects.requireNonNull(instance);
    }
  }

  private final class DeliveryListWaypointSubcomponentImpl implements AndroidInjector<DeliveryListActivityWaypoint> {

    DeliveryListWaypointSubcomponentImpl(DeliveryListWaypointSubcomponentBuilder builder) {

    }

    @Override
    public void inject(DeliveryListActivityWaypoint instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
    }
  }

  /**
   * Builder for CashContainerActivity; seeding and the build() check follow the same pattern as
   * the others.
   */
  final class CashContainerSubcomponentBuilder extends CashContainerActivitySubcomponentBuilder {
    private CashContainerActivity activity;

    @Override
    public AndroidInjector<CashContainerActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(CashContainerActivity.class.getCanonicalName() + " must be set");
      }
      return new CashContainerSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CashContainerActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class CashContainerSubcomponentImpl implements AndroidInjector<CashContainerActivity> {

    CashContainerSubcomponentImpl(CashContainerSubcomponentBuilder builder) {

    }

    /**
     * Besides guard and state, the screen gets the accounting repository and two SDK suppliers;
     * creating those suppliers runs Foxtrot.setup once each, so twice per injection.
     */
    @Override
    public void inject(CashContainerActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
      AccountingUtils.setCashContainerRepository(instance, accountingRecordRepositoryProvider.get());
      // FoxtrotComponentImpl.this reaches the outer component from this inner class so the static
      // helper can read its context provider.
      AccountingUtils.setCashContainerFoxtrotSdk(instance, routingInstanceProvider(FoxtrotComponentImpl.this));
      AccountingUtils.setCashContainerInvoicesSdk(instance, invoiceInstanceProvider(FoxtrotComponentImpl.this));
    }
  }

  /**
   * Builder for RouteAccountingActivity; a null seed fails at seedInstance, a missing seed fails
   * at build().
   */
  final class RouteAccountingSubcomponentBuilder extends RouteAccountingActivityBuilder {
    private RouteAccountingActivity activity;

    @Override
    public AndroidInjector<RouteAccountingActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(RouteAccountingActivity.class.getCanonicalName() + " must be set");
      }
      return new RouteAccountingSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RouteAccountingActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class RouteAccountingSubcomponentImpl implements AndroidInjector<RouteAccountingActivity> {

    RouteAccountingSubcomponentImpl(RouteAccountingSubcomponentBuilder builder) {

    }

    /**
     * Gets the route finisher through setRouteUser, plus the same accounting repository and SDK
     * suppliers as the cash container screen.
     */
    @Override
    public void inject(RouteAccountingActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
      AccountingUtils.setRouteUser(instance, routeFinisherProvider.get());
      // Both accounting screens receive one repository object because it comes from one
      // DoubleCheck provider.
      AccountingUtils.setRouteAccountingRepository(instance, accountingRecordRepositoryProvider.get());
      AccountingUtils.setRouteFoxtrotSdk(instance, routingInstanceProvider(FoxtrotComponentImpl.this));
      AccountingUtils.setRouteInvoicesSdk(instance, invoiceInstanceProvider(FoxtrotComponentImpl.this));
    }
  }

  /**
   * Builder for AttemptDetailActivity, keeping the seed-then-build order.
   */
  final class AttemptDetailSubcomponentBuilder extends AttemptDetailActivitySubcomponentBuilder {
    private AttemptDetailActivity activity;

    @Override
    public AndroidInjector<AttemptDetailActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(AttemptDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new AttemptDetailSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(
        AttemptDetailActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class AttemptDetailSubcomponentImpl implements AndroidInjector<AttemptDetailActivity> {

    AttemptDetailSubcomponentImpl(AttemptDetailSubcomponentBuilder builder) {

    }

    /**
     * Adds the delivery code sync, the same cached instance the provider also serves to the
     * session manager and job creator factories.
     */
    @Override
    public void inject(AttemptDetailActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
      AttemptDetailBinder.bind(instance, deliveryCodeSyncProvider.get());
    }
  }

  /**
   * Builder for ExportedActivity; build() checks the seeded field the same way.
   */
  final class ExportedActivitySubcomponentBuilder extends ExportedActivityBuilder {
    private ExportedActivity activity;

    @Override
    public AndroidInjector<ExportedActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(ExportedActivity.class.getCanonicalName() + " must be set");
      }
      return new ExportedActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ExportedActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class ExportedActivitySubcomponentImpl implements AndroidInjector<ExportedActivity> {

    ExportedActivitySubcomponentImpl(ExportedActivitySubcomponentBuilder builder) {

    }

    /**
     * Only the session manager is set, through InitActivityInjectors, with no guard or state.
     */
    @Override
    public void inject(ExportedActivity instance) {
      InitActivityInjectors.setExportedSessionManager(instance, sessionManagerProvider.get());
    }
  }

  /**
   * Builder for RequestFoxtrotPermissionsActivity with the usual null check.
   */
  final class RequestPermissionsSubcomponentBuilder extends RequestPermissionsActivityBuilder {
    private RequestFoxtrotPermissionsActivity activity;

    @Override
    public AndroidInjector<RequestFoxtrotPermissionsActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(RequestFoxtrotPermissionsActivity.class.getCanonicalName() + " must be set");
      }
      return new RequestPermissionsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RequestFoxtrotPermissionsActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class RequestPermissionsSubcomponentImpl implements AndroidInjector<RequestFoxtrotPermissionsActivity> {

    RequestPermissionsSubcomponentImpl(RequestPermissionsSubcomponentBuilder builder) {

    }

    /**
     * Like the exported screen, this one receives only the session manager.
     */
    @Override
    public void inject(RequestFoxtrotPermissionsActivity instance) {
      InitActivityInjectors.setPermissionsSessionManager(instance, sessionManagerProvider.get());
    }
  }

  /**
   * Builder for CompletedInvoicesActivity; its injector sets guard and state alone.
   */
  final class CompletedInvoicesSubcomponentBuilder extends CompletedInvoicesActivitySubcomponentBuilder {
    private CompletedInvoicesActivity activity;

    @Override
    public AndroidInjector<CompletedInvoicesActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(CompletedInvoicesActivity.class.getCanonicalName() + " must be set");
      }
      return new CompletedInvoicesSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CompletedInvoicesActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class CompletedInvoicesSubcomponentImpl implements AndroidInjector<CompletedInvoicesActivity> {

    CompletedInvoicesSubcomponentImpl(CompletedInvoicesSubcomponentBuilder builder) {

    }

    @Override
    public void inject(CompletedInvoicesActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
    }
  }

  /**
   * Builder for FinalWarehouseActivity.
   */
  final class FinalWarehouseSubcomponentBuilder extends FinalWarehouseActivityBuilder {
    private FinalWarehouseActivity activity;

    @Override
    public AndroidInjector<FinalWarehouseActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(FinalWarehouseActivity.class.getCanonicalName() + " must be set");
      }
      return new FinalWarehouseSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FinalWarehouseActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class FinalWarehouseSubcomponentImpl implements AndroidInjector<FinalWarehouseActivity> {

    FinalWarehouseSubcomponentImpl(FinalWarehouseSubcomponentBuilder builder) {

    }

    /**
     * Adds setRouteFinisher on top of guard and state.
     */
    @Override
    public void inject(FinalWarehouseActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
      ActivityFieldSetters.setRouteFinisher(instance, routeFinisherProvider.get());
    }
  }

  /**
   * Builder for StopDetailActivity with the same seed-then-build contract.
   */
  final class StopDetailSubcomponentBuilder extends StopDetailActivityInjectorBuilder {
    private StopDetailActivity activity;

    @Override
    public AndroidInjector<StopDetailActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(StopDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new StopDetailSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(StopDetailActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class StopDetailSubcomponentImpl implements AndroidInjector<StopDetailActivity> {

    StopDetailSubcomponentImpl(StopDetailSubcomponentBuilder builder) {

    }

    @Override
    public void inject(StopDetailActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
    }
  }

  /**
   * Builder for FailedInvoicesActivity; unlike the invoices list screen, its injector adds no
   * payment options.
   */
  final class FailedInvoicesSubcomponentBuilder extends FailedInvoicesActivityBuilder {
    private FailedInvoicesActivity activity;

    @Override
    public AndroidInjector<FailedInvoicesActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(FailedInvoicesActivity.class.getCanonicalName() + " must be set");
      }
      return new FailedInvoicesSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FailedInvoicesActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class FailedInvoicesSubcomponentImpl implements AndroidInjector<FailedInvoicesActivity> {

    FailedInvoicesSubcomponentImpl(FailedInvoicesSubcomponentBuilder builder) {

    }

    @Override
    public void inject(FailedInvoicesActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
    }
  }

  /**
   * Builder for PhotoCaptureActivity.
   */
  final class PhotoCaptureSubcomponentBuilder extends PhotoCaptureActivityBuilder {
    private PhotoCaptureActivity activity;

    @Override
    public AndroidInjector<PhotoCaptureActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(PhotoCaptureActivity.class.getCanonicalName() + " must be set");
      }
      return new PhotoCaptureSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PhotoCaptureActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class PhotoCaptureSubcomponentImpl implements AndroidInjector<PhotoCaptureActivity> {

    PhotoCaptureSubcomponentImpl(PhotoCaptureSubcomponentBuilder builder) {

    }

    @Override
    public void inject(PhotoCaptureActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
    }
  }

  /**
   * Builder for RouteAnalysisListActivity.
   */
  final class RouteAnalysisListSubcomponentBuilder extends RouteAnalysisListActivityBuilder {
    private RouteAnalysisListActivity activity;

    @Override
    public AndroidInjector<RouteAnalysisListActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(RouteAnalysisListActivity.class.getCanonicalName() + " must be set");
      }
      return new RouteAnalysisListSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(
        RouteAnalysisListActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class RouteAnalysisListSubcomponentImpl implements AndroidInjector<RouteAnalysisListActivity> {

    RouteAnalysisListSubcomponentImpl(RouteAnalysisListSubcomponentBuilder builder) {

    }

    /**
     * Adds the handler and the analysis cache after guard and state.
     */
    @Override
    public void inject(RouteAnalysisListActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
      RouteAnalysisListInjector.setHandler(instance, handlerProvider.get());
      // setRepository receives the RouteAnalysisCache, which was itself built over
      // routeAnalysisRepositoryProvider.
      RouteAnalysisListInjector.setRepository(instance, routeAnalysisCacheProvider.get());
    }
  }

  /**
   * Superclass is named with its full package, the same di2 package as this file.
   */
  final class SingleRouteAnalysisSubcomponentBuilder extends io.foxtrot.foxtrot.di2.SingleRouteAnalysisActivityInjectorBuilder {
    private SingleRouteAnalysisActivity activity;

    @Override
    public AndroidInjector<SingleRouteAnalysisActivity> build() {
      if (activity == null) {
        throw new IllegalStateException(SingleRouteAnalysisActivity.class.getCanonicalName() + " must be set");
      }
      return new SingleRouteAnalysisSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(
        SingleRouteAnalysisActivity instance) {
      this.activity = Objects.requireNonNull(instance);
    }
  }

  private final class SingleRouteAnalysisSubcomponentImpl implements AndroidInjector<SingleRouteAnalysisActivity> {

    SingleRouteAnalysisSubcomponentImpl(SingleRouteAnalysisSubcomponentBuilder builder) {

    }

    /**
     * Last injector in the map; it sets guard and state only, with no analysis cache or handler,
     * unlike the list screen.
     */
    @Override
    public void inject(SingleRouteAnalysisActivity instance) {
      ActivityInjector.setGuard(instance, sessionManagerProvider.get());
      ActivityInjector.setState(instance, settingsStoreProvider.get());
    }
  }
}
