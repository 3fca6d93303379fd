/*
 * Serves as the SDK's public entry point. setup builds one process-wide instance under a lock
 * after a permission check, and later setup calls only push a changed API key to the token store.
 * Most public operations run inside an Analytics track wrapper. They hand an event built from the
 * raw arguments to eventRecorder, check the arguments, fetch the logged-in driver's info through
 * requireSession, and pass the work to a collaborator such as deliveryManager or routeStore. Login
 * paths acquire the wake lock and start the foreground service before authenticating. stopSession
 * chains the location, metrics and route uploads ahead of logout, then releases the lock.
 */
package io.foxtrot.android.sdk;

import static io.foxtrot.common.core.analytics.Analytics.trackCall;
import static io.foxtrot.common.core.analytics.Analytics.trackCallWithProperties;
import static io.foxtrot.common.core.analytics.Analytics.trackMethod;
import static io.foxtrot.common.core.analytics.Analytics.trackMethodWithProperties;
import static io.foxtrot.common.core.analytics.Analytics.trackRun;
import static io.foxtrot.common.core.analytics.Analytics.trackRunWithProperties;
import static io.foxtrot.common.core.analytics.AnalyticsType$MethodAction.CALLED;
import static io.foxtrot.common.core.analytics.AnalyticsType$MethodAction.FAILED;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkArgument;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkNotNull;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkState;
import static java.util.Collections.emptySet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import app.shared.util.AppBootstrap;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.analytics.AnalyticsTracker;
import io.foxtrot.android.sdk.auth.controllers.AuthController;
import io.foxtrot.android.sdk.auth.controllers.LoginCallback;
import io.foxtrot.android.sdk.logging.store.LogStore;
import io.foxtrot.android.sdk.device.ForegroundFoxtrotService;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricsController;
import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.events.factory.EventFactory;
import io.foxtrot.android.sdk.usersettings.sync.UserSettingsController;
import io.foxtrot.android.sdk.location.tracking.LocationAvailability;
import io.foxtrot.android.sdk.location.tracking.LocationLifecycle;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotRepository;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshot;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncListener;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncRegistry;
import io.foxtrot.android.sdk.state.ErrorStateListener;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.android.sdk.dispatch.ConfigApplier;
import io.foxtrot.android.sdk.dispatch.RouteUploader;
import io.foxtrot.android.sdk.dispatch.RouteSyncController;
import io.foxtrot.android.sdk.dispatch.DeliveryStatusUpdater;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationController;
import io.foxtrot.android.sdk.d2.routefreshness.RouteFreshnessCheck;
import io.foxtrot.android.sdk.device.WakeLockHolder;
import io.foxtrot.common.core.exceptions.FoxtrotException;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryReattempt;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.DeliveryVisitLater;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.Charsets;
import io.foxtrot.deps.google.guava.base.Joiner;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.google.guava.hash.Hashing;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class FoxtrotSDK {
  /**
   * Checked against the application context on the first setup and returned as-is by
   * getRequiredPermissions. Because it is a Guava ImmutableList, callers that receive it cannot
   * change what setup checks.
   */
  static final List<String> REQUIRED_PERMISSIONS =
      ImmutableList.of(
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.INTERNET,
          Manifest.permission.ACCESS_NETWORK_STATE,
          Manifest.permission.WAKE_LOCK,
          Manifest.permission.ACCESS_WIFI_STATE,
          Manifest.permission.READ_PHONE_STATE
      );

  /**
   * Written only inside setup while INSTANCE_LOCK is held. It is volatile so that getInstance and
   * isSetup, which read it without the lock, see a fully built SDK once the field is non-null.
   */
  private static volatile FoxtrotSDK instance;
  /**
   * Guards the create-or-update decision in setup, so two concurrent first calls cannot both build
   * and publish an instance.
   */
  private static final Object INSTANCE_LOCK = new Object();

  /**
   * Holds the key from the setup call that last stored one, or an empty Optional when null was
   * passed. A repeated setup compares the new key against it with equals to decide whether the
   * token must be replaced.
   */
  private static final AtomicReference<Optional<String>> apiKeyRef =
      new AtomicReference<>(Optional.empty());

  /**
   * The time of the last route refresh triggered by
   * {@link #refreshAssignedRoutes()}, in millis.
   */
  private volatile long lastRefreshMillis = 0;

  /**
   * routeStore holds the RouteUploader that addRoute sends through and getImportedRouteNames reads
   * headers from.
   */
  private final RouteUploader routeStore;
  private final AuthController driverAuth;
  /**
   * Receives every delivery attempt, reattempt, visit-later and undo call, plus the route start,
   * finish and delete calls, each paired with the current session.
   */
  private final DeliveryStatusUpdater deliveryManager;
  private final LocationAvailability locationService;
  private final LocationLifecycle locationSync;
  private final UserSettingsController dataSyncManager;
  private final PendingOperationController syncScheduler;
  private final RouteFreshnessCheck routeRefresher;
  private final ErrorStateController stateStore;
  private final RouteStateController routeStateRegistry;
  /**
   * Supplies the logged-in profile and session read by requireSession and isLoggedIn, and the
   * token that login checks for.
   */
  private final ProfileState sessionStore;
  /**
   * Wake lock acquired in startForegroundService and released at the end of stopSession.
   */
  private final WakeLockHolder deviceLifecycle;
  private final LogStore deviceInfoCache;
  private final OperationSyncListener stateObserver;
  private final DeviceMetricsController metricsCollector;
  private final AnalyticsTracker analyticsTracker;
  private final FlowRouteStore configStore;
  private final TemporalRouteMetaStore cacheReader;
  private final RouteSyncController routeSyncer;
  /**
   * Executor that sequences the upload futures in syncPendingData and chains logout after them in
   * stopSession.
   */
  private final FutureExecutor asyncChain;
  /**
   * Used to start and stop ForegroundFoxtrotService; setup's permission check uses the application
   * context instead.
   */
  private final Context context;
  /**
   * Receives the new key when setup is called again with a key that differs from apiKeyRef.
   */
  private final ProfileStore apiKeyUpdater;
  private final ConfigApplier routeMapper;
  /**
   * Most public calls add an event from eventFactory here before they check their arguments, so
   * the event is handed over even when a null argument then aborts the call.
   */
  private final EventQueue eventRecorder;
  private final EventFactory eventFactory;
  /**
   * snapshotManager creates the snapshot returned by finishRoute and fetches the set returned by
   * getPendingRouteSnapshots.
   */
  private final RouteSnapshotRepository snapshotManager;
  private final RouteSnapshotSyncRegistry snapshotListeners;

  /**
   * Stores the collaborators as given, with no checks. Being private, it is reached from create.
   */
  private FoxtrotSDK(
      RouteUploader routeStore,
      AuthController authController,
      DeliveryStatusUpdater deliveryManager,
      LocationAvailability locationService,
      LocationLifecycle locationSync,
      PendingOperationController pendingOperations,
      RouteFreshnessCheck routeRefresher,
      UserSettingsController settingsController,
      ErrorStateController stateStore,
      RouteStateController routeStateRegistry,
      ProfileState sessionStore,
      WakeLockHolder deviceLifecycle,
      LogStore deviceInfoCache,
      OperationSyncListener stateObserver,
      DeviceMetricsController metricsCollector,
      AnalyticsTracker analyticsTracker,
      FlowRouteStore configStore,
      TemporalRouteMetaStore cacheReader,
      RouteSyncController routeSyncer,
      FutureExecutor asyncChain,
      Context context,
      ProfileStore apiKeyUpdater,
      ConfigApplier routeMapper,
      EventQueue eventRecorder,
      EventFactory eventFactory,
      RouteSnapshotRepository snapshotManager,
      RouteSnapshotSyncRegistry snapshotListeners
  ) {
    this.routeStore = routeStore;
    this.driverAuth = authController;
    this.deliveryManager = deliveryManager;
    this.locationService = locationService;
    this.locationSync = locationSync;
    this.dataSyncManager = settingsController;
    this.syncScheduler = pendingOperations;
    this.routeRefresher = routeRefresher;
    this.stateStore = stateStore;
    this.routeStateRegistry = routeStateRegistry;
    this.sessionStore = sessionStore;
    this.deviceLifecycle = deviceLifecycle;
    this.deviceInfoCache = deviceInfoCache;
    this.stateObserver = stateObserver;
    this.metricsCollector = metricsCollector;
    this.analyticsTracker = analyticsTracker;
    this.configStore = configStore;
    this.cacheReader = cacheReader;
    this.routeSyncer = routeSyncer;
    this.asyncChain = asyncChain;
    this.context = context;
    this.apiKeyUpdater = apiKeyUpdater;
    this.routeMapper = routeMapper;
    this.eventFactory = eventFactory;
    this.eventRecorder = eventRecorder;
    this.snapshotManager = snapshotManager;
    this.snapshotListeners = snapshotListeners;
  }

  /**
   * Acquires the wake lock on every API level. It starts ForegroundFoxtrotService through
   * startService only from API 26 (O) upward; on older versions only the wake lock is held. login,
   * loginDriverWithToken and resumeSession each call it before contacting driverAuth. stopSession
   * undoes both steps.
   */
  private void startForegroundService() {
    deviceLifecycle.acquire();

    // Only request foreground service on API 26 and above
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Intent serviceIntent = new Intent(context, ForegroundFoxtrotService.class);
      context.startService(serviceIntent);
    }
  }

  /**
   * Keeps each required permission for which PermissionPredicate returns false, and throws
   * IllegalArgumentException listing them joined by commas. For example, if the predicate is false
   * for ACCESS_FINE_LOCATION and WAKE_LOCK, the message names both separated by a comma. An empty
   * list passes without effect.
   */
  private static void checkRequiredPermissions(Context context) {
    List<String> missingPermissions = Stream.of(REQUIRED_PERMISSIONS)
        .filterNot(new PermissionPredicate(context))
        .collect(StreamCollectors.toList());
    checkArgument(
        missingPermissions.isEmpty(),
        AppBootstrap.format("Required permissions: %s", Joiner.on(",").join(missingPermissions))
    );
  }

  /**
   * Package-level factory that forwards its arguments unchanged, and in the same order, to the
   * private constructor. setup itself takes the instance from the component's getSdk.
   */
  static FoxtrotSDK create(
      RouteUploader routeStore,
      AuthController authController,
      DeliveryStatusUpdater deliveryManager,
      LocationAvailability locationService,
      LocationLifecycle locationSync,
      PendingOperationController pendingOperations,
      RouteFreshnessCheck routeRefresher,
      UserSettingsController settingsController,
      ErrorStateController stateStore,
      RouteStateController routeStateRegistry,
      ProfileState sessionStore,
      WakeLockHolder deviceLifecycle,
      LogStore deviceInfoCache,
      OperationSyncListener stateObserver,
      DeviceMetricsController metricsCollector,
      AnalyticsTracker analyticsTracker,
      FlowRouteStore configStore,
      TemporalRouteMetaStore cacheReader,
      RouteSyncController routeSyncer,
      FutureExecutor asyncChain,
      Context context,
      ProfileStore apiKeyUpdater,
      ConfigApplier routeMapper,
      EventQueue eventRecorder,
      EventFactory eventFactory,
      RouteSnapshotRepository snapshotManager,
      RouteSnapshotSyncRegistry snapshotListeners
  ) {
    return new FoxtrotSDK(
        routeStore,
        authController,
        deliveryManager,
        locationService,
        locationSync,
        pendingOperations,
        routeRefresher,
        settingsController,
        stateStore,
        routeStateRegistry,
        sessionStore,
        deviceLifecycle,
        deviceInfoCache,
        stateObserver,
        metricsCollector,
        analyticsTracker,
        configStore,
        cacheReader,
        routeSyncer,
        asyncChain,
        context,
        apiKeyUpdater,
        routeMapper,
        eventRecorder,
        eventFactory,
        snapshotManager,
        snapshotListeners
    );
  }

  /**
   * Runs three uploads strictly one after another on asyncChain. Cached locations go first,
   * metrics start once the location future completes, and routes start once metrics complete. The
   * returned future tracks the route upload. finishRoute fires the chain without waiting, while
   * stopSession chains logout onto it.
   */
  private ListenableFuture<Void> syncPendingData() {
    ListenableFuture<?> pushCachedLocations = asyncChain.submit(locationSync::uploadNow);

    ListenableFuture<?> pushCachedAnalytics = asyncChain.transformAsync(
        pushCachedLocations,
        ignored -> metricsCollector.uploadNow()
    );

    return asyncChain.transformAsync(
        pushCachedAnalytics,
        ignored -> routeSyncer.uploadNow()
    );
  }

  /**
   * Returns the stored driver info, or throws IllegalStateException telling the caller to call
   * login(). The delivery and route methods call it after their argument checks, so a null
   * argument is reported before a missing session.
   */
  private DriverInfo requireSession() {
    Optional<DriverInfo> session = sessionStore.getProfileAndSession();
    checkState(session.isPresent(), "Must call login()");
    return session.get();
  }

  /**
   * The null check runs inside trackCall, so the FoxtrotException raised before setup has
   * published an instance passes through the analytics wrapper.
   */
  @Keep
  public static FoxtrotSDK getInstance() {
    return trackCall("FoxtrotSDK::getInstance()", () -> {
      if (instance == null) {
        throw new FoxtrotException(
            "Must call FoxtrotSDK.setup(context, apiKey) first." );
      }

      return instance;
    });
  }

  /**
   * Records the call, then returns the same immutable list that setup checks.
   */
  @Keep
  public static List<String> getRequiredPermissions() {
    trackMethod("FoxtrotSDK::getRequiredPermissions()", CALLED);
    return REQUIRED_PERMISSIONS;
  }

  /**
   * Reads the volatile field without locking and without analytics. The class never resets
   * instance to null, so once a setup completes this stays true.
   */
  @Keep
  public static boolean isSetup() {
    return instance != null;
  }

  /**
   * Equivalent to setup(context, null), which stores an empty key. A later setup with a real key
   * then sends that key to apiKeyUpdater.
   */
  @Keep
  @RequiresPermission(
    allOf = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_WIFI_STATE
    })
  public static void setup(Context context) {
    setup(context, null);
  }

  /**
   * Records a SHA-256 hash of the key instead of the key itself, using the empty string when it is
   * null. Under INSTANCE_LOCK, the first call checks permissions, creates the client through
   * PermissionCompat, remembers the key and publishes the instance. Later calls ignore the context
   * and only forward a key that differs from the stored one.
   */
  @Keep
  @RequiresPermission(
    allOf = {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.INTERNET,
      Manifest.permission.ACCESS_NETWORK_STATE,
      Manifest.permission.INTERNET,
      Manifest.permission.WAKE_LOCK,
      Manifest.permission.ACCESS_WIFI_STATE
    })
  public static void setup(Context context, @Nullable String apiKey) {
    // Wrapping null in an Optional lets the key be hashed and compared with equals without
    // separate null branches.
    final Optional<String> apiKeyOpt = Optional.ofNullable(apiKey);

    trackMethodWithProperties(
        "FoxtrotSDK::setup()",
        ImmutableMap.of(
            "api key hash",
            Hashing.sha256().hashString(apiKeyOpt.orElse(""), Charsets.UTF_8)
        ),
        CALLED
    );

    synchronized (INSTANCE_LOCK) {
      if (instance == null) {
        // Permissions are checked before anything is built. A missing permission therefore throws
        // while instance is still null, and a later setup can try again.
        checkRequiredPermissions(context.getApplicationContext());
        FoxtrotClient foxtrotComponent =
            PermissionCompat.createClient(context, apiKeyOpt);
        apiKeyRef.set(apiKeyOpt);

        // The cast requires createClient to return a FoxtrotComponentImpl. Any other FoxtrotClient
        // fails here with ClassCastException before instance is assigned.
        instance = ((FoxtrotComponentImpl) foxtrotComponent).getSdk();
      } else {

        // For example, setup(ctx, "a") followed by setup(ctx, "b") sends Optional.of("b") to
        // setToken. Repeating "a" does nothing, and a later setup(ctx, null) sends an empty
        // Optional.
        if (!apiKeyRef.get().equals(apiKeyOpt)) {
          // Allow the customer to change the API key.
          instance.apiKeyUpdater.setToken(apiKeyOpt);
          apiKeyRef.set(apiKeyOpt);
        }
      }
    }
  }

  /**
   * Records one attempt against a waypoint id. Attempts with status AUTHORIZE_REATTEMPT or
   * VISIT_LATER, or with a non-null quantity, are rejected with IllegalArgumentException naming
   * the method to use instead. The rest go to updateAttempt with the current session.
   */
  @Keep
  public void addDeliveryAttempt(
      final String waypointId,
      final DeliveryAttempt attempt
  ) {
    // The analytics properties substitute the string "null" for missing arguments because Guava's
    // ImmutableMap.of rejects null values and would throw before the argument checks. The other
    // tracked methods follow the same pattern.
    trackRunWithProperties(
        "FoxtrotSDK::addDeliveryAttempt()",
        ImmutableMap.of(
            "waypointId", waypointId != null ? waypointId : "null",
            "deliveryAttempt", attempt != null ? attempt : "null"
        ),
        () -> {
          // The event is built from the unchecked arguments, so a call that fails the checks below
          // still hands its event to eventRecorder.
          eventRecorder.add(
              eventFactory.addDeliveryAttemptForWaypoint(waypointId, attempt)
          );

          checkNotNull(waypointId, "waypointId cannot be null");
          checkNotNull(attempt, "attempt cannot be null");

          if (attempt.getStatus() == DeliveryStatus.AUTHORIZE_REATTEMPT) {
            throw new IllegalArgumentException(
                "Please use authorizeDeliveryReattempt() " + "to authorize a reattempt."
            );
          }

          if (attempt.getStatus() == DeliveryStatus.VISIT_LATER) {
            throw new IllegalArgumentException(
                "Please use markDeliveryToVisitLater() " + "to mark VISIT_LATER status."
            );
          }

          // These three status and quantity checks exist only on this single-waypoint path; the
          // map-based attempt methods rely on their own handling.
          if (attempt.getQuantity() != null) {
            throw new IllegalArgumentException(
                "Please use addDeliveryAttempts() " + "to set partial attempt quantities."
            );
          }

          DriverInfo session = requireSession();
          deliveryManager.updateAttempt(session, waypointId, attempt);
        }
    );
  }

  /**
   * Wraps the pair in a one-entry map and calls the public addDeliveryAttemptsForDeliveries. That
   * method repeats the tracking, adds its own event and runs the validator, so one call records
   * two events.
   */
  @Deprecated
  @Keep
  public void addDeliveryAttemptForDelivery(
      final String deliveryId,
      final DeliveryAttempt attempt
  ) {
    trackRunWithProperties(
        "FoxtrotSDK::addDeliveryAttemptForDelivery()",
        ImmutableMap.of(
            "deliveryId", deliveryId != null ? deliveryId : "null",
            "deliveryAttempt", attempt != null ? attempt : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.addDeliveryAttemptForDelivery(deliveryId, attempt)
          );

          checkNotNull(deliveryId, "deliveryId cannot be null");
          checkNotNull(attempt, "attempt cannot be null");

          addDeliveryAttemptsForDeliveries(ImmutableMap.of(deliveryId, attempt));
        }
    );
  }

  /**
   * Takes several attempts per key. The map is copied with ImmutableMap.copyOf before
   * updateAttemptsBatch, so a null key or value throws NullPointerException at the copy. Later
   * changes to the outer map do not reach the batch, but the inner collections are the caller's
   * own objects. None of the status or quantity checks from addDeliveryAttempt run here.
   */
  @Keep
  public void addDeliveryAttempts(
      final Map<String, Collection<DeliveryAttempt>> attemptsMap
  ) {
    trackRunWithProperties(
        "FoxtrotSDK::addDeliveryAttempts()",
        ImmutableMap.of(
            "attemptMaps", attemptsMap != null ? attemptsMap : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.addDeliveryAttempts(attemptsMap)
          );

          checkNotNull(attemptsMap, "attemptsMap cannot be null");

          DriverInfo session = requireSession();
          deliveryManager.updateAttemptsBatch(session, ImmutableMap.copyOf(attemptsMap));
        }
    );
  }

  /**
   * Passes each entry to DeliveryAttemptValidator.INSTANCE before requireSession. The map is then
   * copied and sent, one attempt per delivery id, to updateAttemptBatch.
   */
  @Keep
  public void addDeliveryAttemptsForDeliveries(
      final Map<String, DeliveryAttempt> attemptsMap
  ) {
    trackRunWithProperties(
        "FoxtrotSDK::addDeliveryAttemptForDelivery()",
        ImmutableMap.of(
            "attemptMap",
            attemptsMap != null ? attemptsMap : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.addDeliveryAttemptsForDeliveries(attemptsMap)
          );

          checkNotNull(attemptsMap, "attemptMap cannot be null");
          Stream.of(attemptsMap).forEach(DeliveryAttemptValidator.INSTANCE);

          DriverInfo session = requireSession();
          deliveryManager.updateAttemptBatch(session, ImmutableMap.copyOf(attemptsMap));
        }
    );
  }

  /**
   * Sends the route under a newly generated random UUID and returns that UUID as a string. The
   * caller gets the same id that sendRoute received.
   */
  @Keep
  public String addRoute(final Route route) {
    final String routeName = route.getName();

    return trackCallWithProperties(
        "FoxtrotSDK::addRoute()",
        ImmutableMap.of("routeName", routeName != null ? routeName : "null"),
        () -> {
          eventRecorder.add(
              eventFactory.addRoute(route)
          );

          checkNotNull(route, "route cannot be null");
          DriverInfo session = requireSession();
          UUID uuid = UUID.randomUUID();
          routeStore.sendRoute(session, route, uuid);

          return uuid.toString();
        }
    );
  }

  /**
   * Single-waypoint reattempt that goes to updateReattempt. The delivery-id variants use the batch
   * updater instead.
   */
  @Keep
  public void authorizeDeliveryReattempt(final String waypointId, final DeliveryReattempt reattempt) {
    trackRunWithProperties(
        "FoxtrotSDK::authorizeDeliveryReattempt()",
        ImmutableMap.of(
            "waypointId", waypointId != null ? waypointId : "null",
            "deliveryReattempt", reattempt != null ? reattempt : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.authorizeReattemptForWaypoint(waypointId, reattempt)
          );

          checkNotNull(waypointId, "waypointId cannot be null");
          checkNotNull(reattempt, "reattempt cannot be null");
          DriverInfo session = requireSession();
          deliveryManager.updateReattempt(session, waypointId, reattempt);
        }
    );
  }

  /**
   * Sends a one-entry map directly to updateReattemptBatch rather than through the public batch
   * method, so only one event is recorded.
   */
  @Deprecated
  @Keep
  public void authorizeDeliveryReattemptForDelivery(final String deliveryId, final DeliveryReattempt reattempt) {
    trackRunWithProperties(
        "FoxtrotSDK::authorizeDeliveryReattemptForDelivery()",
        ImmutableMap.of(
            "deliveryId", deliveryId != null ? deliveryId : "null",
            "reattempt", reattempt != null ? reattempt : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.authorizeDeliveryReattemptForDelivery(deliveryId, reattempt)
          );

          checkNotNull(deliveryId, "deliveryId cannot be null");
          checkNotNull(reattempt, "reattempt cannot be null");
          DriverInfo session = requireSession();
          deliveryManager.updateReattemptBatch(session, ImmutableMap.of(deliveryId, reattempt));
        }
    );
  }

  /**
   * Any entry matching NullKeyEntryPredicate.INSTANCE aborts with IllegalArgumentException before
   * requireSession. The remaining map is copied and passed to updateReattemptBatch, and the copy
   * throws NullPointerException on a null value.
   */
  @Keep
  public void authorizeDeliveryReattemptsForDeliveries(final Map<String, DeliveryReattempt> reattemptMap) {
    trackRunWithProperties(
        "FoxtrotSDK::authorizeDeliveryReattemptsForDeliveries()",
        ImmutableMap.of(
            "reattemptMap",
            reattemptMap != null ? reattemptMap : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.authorizeDeliveryReattemptsForDeliveries(reattemptMap)
          );

          checkNotNull(reattemptMap, "reattemptMap cannot be null");

          if (Stream.of(reattemptMap).anyMatch(NullKeyEntryPredicate.INSTANCE)) {
            throw new IllegalArgumentException("deliveryIds cannot be null");
          }

          DriverInfo session = requireSession();
          deliveryManager.updateReattemptBatch(session, ImmutableMap.copyOf(reattemptMap));
        }
    );
  }

  /**
   * Passes the route id and session to deliveryManager.markDelivered. Nothing is read back or
   * returned.
   */
  @Keep
  public void deleteRoute(final String routeId) {
    trackRunWithProperties(
        "FoxtrotSDK::deleteRoute()",
        ImmutableMap.of("routeId", routeId != null ? routeId : "null"),
        () -> {
          eventRecorder.add(
              eventFactory.deleteRoute(routeId)
          );

          checkNotNull(routeId, "routeId cannot be null");
          DriverInfo session = requireSession();
          deliveryManager.markDelivered(session, routeId);
        }
    );
  }

  /**
   * Calls markUndelivered for the route, then starts syncPendingData without waiting for it, then
   * returns createSnapshot's result at once. The snapshot is therefore taken while the location,
   * metrics and route uploads may still be in progress.
   */
  @Keep
  public RouteSnapshot finishRoute(final String routeId) {
    return trackCallWithProperties(
        "FoxtrotSDK::finishRoute()",
        ImmutableMap.of("routeId", routeId != null ? routeId : "null"),
        () -> {
          eventRecorder.add(
              eventFactory.finishRoute(routeId)
          );

          checkNotNull(routeId, "routeId cannot be null");
          DriverInfo session = requireSession();
          deliveryManager.markUndelivered(session, routeId);
          syncPendingData();
          return snapshotManager.createSnapshot(session, routeId);
        }
    );
  }

  /**
   * The session is fetched only to enforce login; the returned map comes straight from
   * routeStore.headers().
   */
  @Keep
  public Map<String, String> getImportedRouteNames() {
    return trackCall("FoxtrotSDK::getImportedRouteNames()", () -> {
      eventRecorder.add(
          eventFactory.getImportedRouteNames()
      );

      requireSession();
      return routeStore.headers();
    });
  }

  /**
   * Blocks the calling thread for up to 60 seconds on fetchSnapshots. If the wait is interrupted,
   * the fetch fails or the time runs out, it records FAILED and returns an empty set, so an empty
   * result covers both failure and having no pending snapshots. It records no event and has no
   * tracking wrapper on success.
   */
  @Keep
  public Set<RouteSnapshot> getPendingRouteSnapshots() {
    try {
      return snapshotManager.fetchSnapshots().get(60, TimeUnit.SECONDS);
    } catch (
        InterruptedException
            | ExecutionException
            | TimeoutException e) {
      trackMethod("FoxtrotSDK::getPendingRouteSnapshots()",
          FAILED);
      return emptySet();
    }
  }

  /**
   * True only when a session exists and its driver's id equals the given driver's id according to
   * equals; no other Driver fields are compared. The event is added before the null check on
   * driver.
   */
  @Keep
  public Boolean isLoggedIn(Driver driver) {
    return trackCallWithProperties(
        "FoxtrotSDK::isLoggedIn()",
        ImmutableMap.of("driver", driver != null ? driver : "null"),
        () -> {
          eventRecorder.add(eventFactory.isLoggedIn());
          checkNotNull(driver, "driver cannot be null");

          Optional<DriverInfo> session = sessionStore.getProfileAndSession();
          return session.isPresent()
                  && session.get()
                  .getSession()
                  .getDriver()
                  .getId()
                  .equals(driver.getId());
        }
    );
  }

  /**
   * Requires a non-null driver and a token present in sessionStore, throwing IllegalStateException
   * when the token is absent. It then acquires the wake lock and starts the service before handing
   * the driver to driverAuth.login.
   */
  @Keep
  public void login(Driver driver) {
    trackRunWithProperties("FoxtrotSDK::login()", ImmutableMap.of("driver", driver), () -> {
      eventRecorder.add(eventFactory.loginWithDcKey(driver));

      checkNotNull(driver, "driver cannot be null");
      checkState(sessionStore.getToken().isPresent(), "Must provide API key to login new drivers");
      startForegroundService();
      driverAuth.login(driver);
    });
  }

  /**
   * Records a SHA-256 hash of the login token rather than the token itself. Unlike login, it does
   * not check sessionStore for a token before starting the service and calling loginWithKey.
   */
  @Keep
  public void loginDriverWithToken(
      final Driver driver,
      final String driverLoginToken
  ) {
    trackRunWithProperties(
        "FoxtrotSDK::loginDriverWithToken()",
        ImmutableMap.of(
            "driverLoginToken",
            Hashing.sha256().hashString(driverLoginToken, Charsets.UTF_8),
            "driver",
            driver
        ),
        () -> {
          eventRecorder.add(
              eventFactory.loginDriverWithToken(driver, driverLoginToken)
          );
          checkNotNull(driverLoginToken, "driverLoginToken cannot be null");
          startForegroundService();
          driverAuth.loginWithKey(driver, driverLoginToken);
        }
    );
  }

  /**
   * Runs stopSession inside trackRun, so the caller blocks for up to about 10 seconds while the
   * pending uploads and logout are awaited.
   */
  @Keep
  public void logout() {
    trackRun("FoxtrotSDK::logout()", this::stopSession);
  }

  /**
   * Any entry matching NullKeyPredicate.INSTANCE aborts with IllegalArgumentException before
   * requireSession. The copied map then goes to updateVisitLaterBatch.
   */
  @Keep
  public void markDeliveriesToVisitLaterForDeliveries(final Map<String, DeliveryVisitLater> visitLaterMap) {
    trackRunWithProperties(
        "FoxtrotSDK::markDeliveriesToVisitLaterForDeliveries()",
        ImmutableMap.of(
            "visitLaterMap",
            visitLaterMap != null ? visitLaterMap : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.markDeliveriesToVisitLaterForDeliveries(visitLaterMap)
          );

          checkNotNull(visitLaterMap, "reattemptMap cannot be null");

          if (Stream.of(visitLaterMap).anyMatch(NullKeyPredicate.INSTANCE)) {
            throw new IllegalArgumentException("deliveryIds cannot be null");
          }

          DriverInfo session = requireSession();
          deliveryManager.updateVisitLaterBatch(session, ImmutableMap.copyOf(visitLaterMap));
        }
    );
  }

  /**
   * Single-waypoint VISIT_LATER update through updateVisitLater; addDeliveryAttempt directs
   * callers here for that status.
   */
  @Keep
  public void markDeliveryToVisitLater(
      final String waypointId,
      final DeliveryVisitLater visitLater
  ) {
    trackRunWithProperties(
        "FoxtrotSDK::markDeliveryToVisitLater()",
        ImmutableMap.of(
            "waypointId", waypointId != null ? waypointId : "null",
            "deliveryVisitLater", visitLater != null ? visitLater : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.markDeliveryToVisitLaterForWaypoint(waypointId, visitLater)
          );

          checkNotNull(waypointId, "waypointId cannot be null");
          checkNotNull(visitLater, "visitLater cannot be null");
          DriverInfo session = requireSession();
          deliveryManager.updateVisitLater(session, waypointId, visitLater);
        }
    );
  }

  /**
   * Sends a one-entry map to updateVisitLaterBatch, the same target as
   * markDeliveriesToVisitLaterForDeliveries, but skips that method's NullKeyPredicate pass.
   */
  @Deprecated
  @Keep
  public void markDeliveryToVisitLaterForDelivery(
      final String deliveryId,
      final DeliveryVisitLater visitLater
  ) {
    trackRunWithProperties(
        "FoxtrotSDK::markDeliveryToVisitLaterForDelivery()",
        ImmutableMap.of(
            "deliveryId", deliveryId != null ? deliveryId : "null",
            "deliveryVisitLater", visitLater != null ? visitLater : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.markDeliveryToVisitLaterForDelivery(deliveryId, visitLater)
          );

          checkNotNull(deliveryId, "deliveryId cannot be null");
          checkNotNull(visitLater, "visitLater cannot be null");
          DriverInfo session = requireSession();
          deliveryManager.updateVisitLaterBatch(session, ImmutableMap.of(deliveryId, visitLater));
        }
    );
  }

  /**
   * Limits routeRefresher.runCheck to one run per 30 seconds, while the call and event are
   * recorded on every invocation. lastRefreshMillis starts at 0, so the first call runs. For
   * example, a check stamped at 100000 ms skips a call at 120000 (difference 20000) and runs one
   * at 130000 (difference exactly 30000).
   */
  @Keep
  public void refreshAssignedRoutes() {
    trackMethod(
        "FoxtrotSDK::refreshAssignedRoutes()",
        CALLED
    );

    eventRecorder.add(
        eventFactory.refreshAssignedRoutes()
    );

    // Avoid calling refresh more often than once every 30 seconds
    final boolean shouldRefresh = ClockUtils.now().getMillis() - lastRefreshMillis >= 30_000;
    if (shouldRefresh) {
      routeRefresher.runCheck();
      // The timestamp is taken after runCheck returns, so the window starts when the check ends. A
      // check that throws leaves the previous timestamp in place, so the next call tries again.
      lastRefreshMillis = ClockUtils.now().getMillis();
    }
  }

  /**
   * Adds the listener to stateStore; unregisterErrorStateListener removes it from the same store.
   */
  @Keep
  public void registerErrorStateListener(ErrorStateListener errorStateListener) {
    trackRun("FoxtrotSDK::registerErrorStateListener()", () -> {

      eventRecorder.add(
          eventFactory.registerErrorStateListener(errorStateListener)
      );

      checkNotNull(errorStateListener, "errorStateListener cannot be null");
      stateStore.addListener(errorStateListener);
    });
  }

  /**
   * Adds the callback to driverAuth, which receives it for login and logout handling;
   * unregisterLoginCallback removes it.
   */
  @Keep
  public void registerLoginCallback(LoginCallback loginCallback) {
    trackRun("FoxtrotSDK::registerLoginCallback()", () -> {
      eventRecorder.add(
          eventFactory.registerLoginCallback(loginCallback)
      );

      checkNotNull(loginCallback, "loginCallback cannot be null");
      driverAuth.addCallback(loginCallback);
    });
  }

  /**
   * Unlike the other register methods, it hands no event to eventRecorder and only wraps the call
   * in trackRun.
   */
  @Keep
  public void registerRouteSnapshotSyncListener(
      RouteSnapshotSyncListener routeSnapshotSyncListener
  ) {
    trackRun("FoxtrotSDK::registerRouteSnapshotSyncListener()", () -> {
      checkNotNull(
          routeSnapshotSyncListener,
          "RouteSnapshotSyncListener cannot be null"
      );
      snapshotListeners.addListener(routeSnapshotSyncListener);
    });
  }

  /**
   * Adds the listener to routeStateRegistry; unregisterRouteStateListener removes it from the same
   * registry.
   */
  @Keep
  public void registerRouteStateListener(RouteStateListener routeStateListener) {
    trackRun("FoxtrotSDK::registerRouteStateListener()", () -> {
      eventRecorder.add(
          eventFactory.registerRouteStateListener(routeStateListener)
      );

      checkNotNull(routeStateListener, "routeStateListener cannot be null");
      routeStateRegistry.addListener(routeStateListener);
    });
  }

  /**
   * Starts the foreground service and calls resumeLogin without the null and token checks that
   * login performs. Its analytics label is resumeWithAuthToken.
   */
  @SuppressLint("MissingPermission")
  @Keep
  public void resumeSession(final Driver driver) {
    trackRun("FoxtrotSDK::resumeWithAuthToken()", () -> {
      eventRecorder.add(
          eventFactory.resumeSession(driver)
      );

      startForegroundService();
      driverAuth.resumeLogin(driver);
    });
  }

  /**
   * Passes routeId, with no null check, to markReturned together with the current session.
   */
  @Keep
  public void startRoute(final String routeId) {
    trackRunWithProperties(
        "FoxtrotSDK::startRoute()",
        ImmutableMap.of("routeName",
            routeId != null ? routeId : "null"),
        () -> {
          eventRecorder.add(
              eventFactory.startRoute(routeId)
          );

          DriverInfo session = requireSession();
          deliveryManager.markReturned(session, routeId);
        }
    );
  }

  /**
   * Undoes the attempt for one waypoint through undoDeliveryAttempt, after the null and session
   * checks.
   */
  @Keep
  public void undoDeliveryAttempt(final String waypointId) {
    trackRunWithProperties(
        "FoxtrotSDK::undoDeliveryAttempt()",
        ImmutableMap.of("waypointId", waypointId != null ? waypointId : "null"),
        () -> {
          eventRecorder.add(
              eventFactory.undoDeliveryAttemptForWaypoint(waypointId)
          );

          checkNotNull(waypointId, "waypointId cannot be null");
          DriverInfo session = requireSession();
          deliveryManager.undoDeliveryAttempt(session, waypointId);
        }
    );
  }

  /**
   * ImmutableSet.copyOf removes duplicate ids and throws NullPointerException if any id is null.
   * The resulting set goes to undoDeliveryAttemptsForDeliveries.
   */
  @Keep
  public void undoDeliveryAttemptForDeliveries(final Set<String> deliveryIds) {
    trackRunWithProperties(
        "FoxtrotSDK::undoDeliveryAttemptForDeliveries()",
        ImmutableMap.of(
            "deliveryIds",
            deliveryIds != null ? deliveryIds : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.undoDeliveryAttemptsForDeliveries(deliveryIds)
          );

          checkNotNull(deliveryIds, "deliveryIds cannot be null");
          DriverInfo session = requireSession();
          deliveryManager.undoDeliveryAttemptsForDeliveries(session, ImmutableSet.copyOf(deliveryIds));
        }
    );
  }

  /**
   * Uses the same set-based updater as undoDeliveryAttemptForDeliveries, passing a one-element
   * set.
   */
  @Deprecated
  @Keep
  public void undoDeliveryAttemptForDelivery(final String deliveryId) {
    trackRunWithProperties(
        "FoxtrotSDK::undoDeliveryAttemptForDelivery()",
        ImmutableMap.of(
            "deliveryId",
            deliveryId != null ? deliveryId : "null"
        ),
        () -> {
          eventRecorder.add(
              eventFactory.undoDeliveryAttemptForDelivery(deliveryId)
          );

          checkNotNull(deliveryId, "deliveryId cannot be null");
          DriverInfo session = requireSession();
          deliveryManager.undoDeliveryAttemptsForDeliveries(session, ImmutableSet.of(deliveryId));
        }
    );
  }

  /**
   * Removes the listener from stateStore after recording the event.
   */
  @Keep
  public void unregisterErrorStateListener(ErrorStateListener errorStateListener) {
    trackRun("FoxtrotSDK::unregisterErrorStateListener()", () -> {
      eventRecorder.add(
          eventFactory.unregisterErrorStateListener(errorStateListener)
      );

      checkNotNull(errorStateListener, "errorStateListener cannot be null");
      stateStore.removeListener(errorStateListener);
    });
  }

  @Keep
  public void unregisterLoginCallback(LoginCallback loginCallback) {
    trackRun("FoxtrotSDK::unregisterLoginCallback()", () -> {
      eventRecorder.add(
          eventFactory.unregisterLoginCallback(loginCallback)
      );
      checkNotNull(loginCallback, "loginCallback cannot be null");
      driverAuth.removeCallback(loginCallback);
    });
  }

  /**
   * Like its register counterpart, it records no event and removes the listener from
   * snapshotListeners.
   */
  @Keep
  public void unregisterRouteSnapshotSyncListener(
      RouteSnapshotSyncListener routeSnapshotSyncListener
  ) {
    trackRun("FoxtrotSDK::unregisterRouteSnapshotSyncListener()", () -> {
      checkNotNull(
          routeSnapshotSyncListener,
          "RouteSnapshotSyncListener cannot be null"
      );
      snapshotListeners.removeListener(routeSnapshotSyncListener);
    });
  }

  @Keep
  public void unregisterRouteStateListener(RouteStateListener routeStateListener) {
    trackRun("FoxtrotSDK::unregisterRouteStateListener()", () -> {
      eventRecorder.add(
          eventFactory.unregisterRouteStateListener(routeStateListener)
      );

      checkNotNull(routeStateListener, "routeStateListener cannot be null");
      routeStateRegistry.removeListener(routeStateListener);
    });
  }

  public void stopSession() {
    eventRecorder.add(eventFactory.logout());

    ListenableFuture<Void> syncingPendingData = syncPendingData();

    Future<Void> loggingOut = asyncChain.transformAsync(
        syncingPendingData, ignored -> driverAuth.logout()
    );

    // Stop the foreground service right away; the pending data and the
    // logout are still processed by the chained futures.
    Intent serviceIntent = new Intent(context, ForegroundFoxtrotService.class);
    context.stopService(serviceIntent);

    try {
      // Interruption, failure or timeout all end the wait without cancelling loggingOut, so the
      // method returns within about 10 seconds either way.
      loggingOut.get(10, TimeUnit.SECONDS);
    } catch (
        InterruptedException
            | ExecutionException
            | TimeoutException ignored
    ) {
      // Give up waiting after 10 seconds.
    }

    // Runs even when the wait ended early. It pairs with the acquire in startForegroundService.
    deviceLifecycle.release();
  }
}
