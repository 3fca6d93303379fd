/*
 * Owns the driver's login state. login fetches a token over the network, saves it with the org and
 * dc, and syncs delivery codes and user settings; loginWithToken then logs the SDK in with a
 * TokenLoginCallback. ensureLoggedIn instead resumes a saved session through ResumeLoginCallback
 * and blocks for the result. Both paths register errorListener, which records the SDK's error
 * states and forces a logout when a login is required. Logout is delegated to LogoutController,
 * and the callbacks reach back into userState, mainHandler and routeStateManager.
 */
package io.foxtrot.foxtrot.di;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import io.foxtrot.deps.annimon.stream.function.Supplier;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.auth.controllers.LoginError;
import io.foxtrot.android.sdk.state.ErrorState;
import io.foxtrot.android.sdk.state.ErrorStateListener;
import io.foxtrot.android.sdk.state.FoxtrotRoutingWarning;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.analytics.Logger;
import io.foxtrot.foxtrot.analytics.LoggerProvider;
import io.foxtrot.foxtrot.api.LoginTokenApi;
import io.foxtrot.foxtrot.bugtracker.BugTracker;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.network.exceptions.UnauthorizedException;
import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;

import java.io.IOException;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

public class SessionManager {

  /**
   * Read once, when the class loads.
   */
  public static final List<String> REQUIRED_PERMISSIONS = FoxtrotSDK.getRequiredPermissions();

  private final Context context;
  /**
   * Last error set reported by the SDK, starting empty; it is an atomic reference so readers on
   * other threads see each replaced set.
   */
  private final AtomicReference<EnumSet<ErrorState>> errorStates =
      new AtomicReference<>(EnumSet.noneOf(ErrorState.class));
  final SdkPreferences userState;
  private final Supplier<FoxtrotSDK> sdkProvider;
  private final LogoutController logoutController;
  private final LoginTokenApi authService;
  private final DeliveryCodeSync settingsStore;
  private final BugTracker bugTracker;
  private final Logger analyticsSink;
  private final SettingsStore preferencesStore;
  final Handler mainHandler;
  final RouteAnalysisCache routeStateManager;

  public SessionManager(
      Context context,
      SdkPreferences userState,
      Supplier<FoxtrotSDK> sdkProvider,
      LogoutController logoutController,
      LoginTokenApi authService,
      DeliveryCodeSync settingsStore,
      BugTracker bugTracker,
      Logger analyticsSink,
      SettingsStore preferencesStore,
      Handler handler,
      RouteAnalysisCache routeStateManager) {
    // Only the application context is kept, so no Activity passed in is held for the manager's
    // lifetime.
    this.context = context.getApplicationContext();
    this.userState = userState;
    this.sdkProvider = sdkProvider;
    this.logoutController = logoutController;
    this.authService = authService;
    this.settingsStore = settingsStore;
    this.bugTracker = bugTracker;
    this.analyticsSink = analyticsSink;
    this.preferencesStore = preferencesStore;
    mainHandler = handler;
    this.routeStateManager = routeStateManager;
  }

  ErrorStateListener errorListener =
      new ErrorStateListener() {

        @Override
        public Handler getHandler() {
          return new Handler(Looper.getMainLooper());
        }

        @Override
        public void onWarning(FoxtrotRoutingWarning warning) {
          ImmutableMap<String, Object> warningDetails =
              ImmutableMap.of(
                  "warning", warning.getType().getWarning(),
                  "details", warning.getDetails());
          LoggerProvider.getLogger(context).logEvent("warning emitted", warningDetails);
        }

        @Override
        public void onErrors(EnumSet<ErrorState> errors) {
          // don't emit events if the error states haven't changed
          if (errorStates.get().equals(errors)) {
            return;
          }

          errorStates.set(errors);

          if (errors.contains(ErrorState.LOGIN_REQUIRED)) {
            forceLogout();
          }
          if (errors.contains(ErrorState.LOCATION_SERVICE_OFFLINE)) {
            clearLocationOffline(SessionManager.this);
          }
        }
      };

  static void clearLocationOffline(SessionManager sessionManager) {
    RouteUtils.startExportedActivity(sessionManager.context);
  }

  static void loginWithToken(
      SessionManager sessionManager,
      final String userId,
      String dc,
      String token,
      LoginResultListener listener) {
    Driver driver = Driver.builder().setId(userId).build();
    FoxtrotSDK sdk = sessionManager.sdkProvider.get();
    // The login callback is registered before loginDriverWithToken, so the result has a listener
    // when it arrives; the driver carries only its id.
    sdk.registerErrorStateListener(sessionManager.errorListener);
    sdk.registerLoginCallback(new TokenLoginCallback(sessionManager, sdk, userId, dc, driver,
        listener));
    sdk.loginDriverWithToken(driver, token);
  }

  static void recordLogin(SessionManager sessionManager, String userId, String dc) {
    // Example: user "42" at dc "7" is logged as screen "42|7", the same key the bug tracker
    // receives.
    sessionManager.analyticsSink.logScreen(userId + "|" + dc);
    sessionManager.analyticsSink
        .setUserProperties(
            ImmutableMap.of(
                "DC_ID", dc,
                "$last_login", new Date()));
  }

  static void recordBugTrackerLogin(SessionManager sessionManager, String userId, String dc) {
    sessionManager.bugTracker.setUserId(userId + "|" + dc);
    sessionManager.bugTracker.addToTab("user", "dc", dc);
  }

  /**
   * Shows a toast, then logs out through the controller's handler; the listener passed along calls
   * RouteUtils.startExportedActivity when run.
   */
  private void forceLogout() {
    Toast.makeText(context, context.getString(R.string.you_have_been_logged_out), Toast.LENGTH_LONG)
        .show();
    SessionManager.LogoutListener logoutListener =
        () -> RouteUtils.startExportedActivity(SessionManager.this.context);

    logoutController.logoutAsync(new ControllerCallback(logoutListener));
  }

  /**
   * Reflects only the most recent error set reported, so it stays true until the SDK reports a set
   * without LOCATION_SERVICE_OFFLINE.
   */
  public boolean isLocationServiceOffline() {
    return errorStates.get().contains(ErrorState.LOCATION_SERVICE_OFFLINE);
  }

  /**
   * Returns the permissions that are not granted, in REQUIRED_PERMISSIONS order; an empty list
   * means all are granted.
   */
  public List<String> getMissingPermissions() {
    List<String> missing = new LinkedList<>();

    for (String permission : REQUIRED_PERMISSIONS) {
      if (ContextCompat.checkSelfPermission(context, permission)
          != PackageManager.PERMISSION_GRANTED) {
        missing.add(permission);
      }
    }
    return missing;
  }

  public Handler getHandler() {
    return mainHandler;
  }

  public boolean isLoggedIn() {
    boolean isLoggedIn = false;
    // True only when a login was saved, a saved driver exists and the SDK confirms that driver is
    // logged in; any missing step yields false.
    if (userState.hasSavedLogin()) {
      Optional<Driver> savedDriver = userState.getSavedDriver();
      if (savedDriver.isPresent()) {
        FoxtrotSDK sdk = sdkProvider.get();
        Driver driver = savedDriver.get();
        isLoggedIn = sdk.isLoggedIn(driver);
      }
    }
    return isLoggedIn;
  }

  public void login(
      String org,
      String dc,
      String driverId,
      String password,
      LoginResultListener listener) {
    LoginTokenApi.LoginTokenCallback loginHandler =
        new LoginTokenApi.LoginTokenCallback() {
          @Override
          public void onLoginToken(String token) {
            // The token, org and dc are stored before the syncs, so they remain saved even if a
            // sync below fails.
            userState.saveLoginToken(token);
            userState.setLastOrg(org);
            userState.setLastDc(dc);
            try {
              // Delivery codes and then user settings are fetched with the new token; an
              // IOException from either skips the SDK login and reports NETWORK_ERROR instead.
              settingsStore.sync(driverId, token);
              preferencesStore.saveUserSettings(driverId, token);
              loginWithToken(SessionManager.this, driverId, dc, token, listener);
            } catch (IOException e) {
              listener.onError(LoginError.NETWORK_ERROR);
            }
          }

          @Override
          public void onFailure(Call call, Exception e) {
            // An UnauthorizedException is reported as onUnauthorized with the fixed code 1; every
            // other failure is reported as NETWORK_ERROR.
            if (e instanceof UnauthorizedException) {
              listener.onUnauthorized(1);
            } else {
              listener.onError(LoginError.NETWORK_ERROR);
            }
          }
        };

    authService.requestLoginToken(org, dc, driverId, password, loginHandler);
  }

  public void logout(LogoutListener logoutListener) {
    // Returns immediately; the work runs on LogoutController's handler.
    logoutController.logoutAsync(new ControllerCallback(logoutListener));
  }

  /*
  Attempts to re-login to the SDK with the locally stored driver credentials.
  Returns true if no login is stored or the re-login attempt was unsuccessful,
  so the user should be prompted to log in again.
   */
  public boolean ensureLoggedIn() {
    boolean loggedIn = true;

    // in the case that no login has previously occurred,
    // you can stop immediately.
    if (!userState.hasSavedLogin()) {
      return true;
    }

    if (!isLoggedIn()) {
      Optional<Driver> savedDriver = userState.getSavedDriver();

      if (!savedDriver.isPresent()) {
        forceLogout();
      }

      // A one-shot latch lets this thread wait for the callback; LoginLatchCallback sets
      // loginResult on success and counts down on any outcome.
      final CountDownLatch loginLatch = new CountDownLatch(1);
      loggedIn = false;
      AtomicBoolean loginResult = new AtomicBoolean(false);

      LoginLatchCallback loginSubscriber = new LoginLatchCallback(this, loginResult, loginLatch);

      String driverId = savedDriver.get().getId();
      String dc = userState.getLastDc();
      Driver driver = Driver.builder().setId(driverId).build();
      FoxtrotSDK sdk = sdkProvider.get();
      sdk.registerErrorStateListener(errorListener);
      sdk.registerLoginCallback(new ResumeLoginCallback(this, sdk, driverId, dc, driver,
          loginSubscriber));
      sdk.resumeSession(driver);
      try {
        // Blocks up to 30 seconds; the callback is delivered on mainHandler, so if this is called
        // from that handler's thread, the callback cannot run until the wait ends.
        boolean inTime = loginLatch.await(30, TimeUnit.SECONDS);
        if (!inTime) {
          // On timeout loggedIn stays false, and the method reports that a login prompt is needed.
          loginSubscriber.loginLatch
              .countDown();
        } else {
          loggedIn = loginResult.get();
        }
      } catch (InterruptedException e) {
        // can't check for success, aborting
      }
    }
    // Example: a saved driver who is already logged in gives false; a resume that times out, is
    // interrupted or fails gives true.
    return !loggedIn;
  }

  public interface LoginResultListener {

    void onError(LoginError error);

    void onUnauthorized(int statusCode);

    void onSuccess();
  }

  public interface LogoutListener {

    @WorkerThread
    void onLogout();
  }
}
