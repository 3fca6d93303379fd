/*
 * Tears down a driver's session: it logs the SDK out, then wipes session data, user settings,
 * delivery codes, accounting records, payment history, route analysis state and ephemeral state,
 * drops the bug tracker user and cancels driver data sync jobs. logoutNow does this on the calling
 * thread, while logoutAsync posts the same work to the injected handler. The request is told only
 * after every step has run.
 */
package io.foxtrot.foxtrot.di;

import android.os.Handler;

import com.evernote.android.job.JobManager;

import io.foxtrot.deps.annimon.stream.function.Supplier;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.foxtrot.accounting.RouteAccountingCache;
import io.foxtrot.foxtrot.bugtracker.Bugs;
import io.foxtrot.foxtrot.deliverycode.DeliveryCodeStore;
import io.foxtrot.foxtrot.ephemeral.EphemeralStore;
import io.foxtrot.foxtrot.ephemeral.SharedPrefsEphemeralStore;
import io.foxtrot.foxtrot.init.jobs.FoxtrotJobCreator;
import io.foxtrot.foxtrot.invoice.history.PaymentMethodHistory;
import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;

/**
 * Controller for the cached and local storage data.
 */
public class LogoutController {

  private final SdkPreferences userState;
  private final SettingsStore settingsStore;
  private final RouteAccountingCache accountingStore;
  private final PaymentMethodHistory invoiceService;
  private final DeliveryCodeStore cleaner;
  private final RouteAnalysisCache routeStateManager;
  private final EphemeralStore cleanableState;
  private final Handler handler;
  private final Supplier<FoxtrotSDK> sdkProvider;

  public LogoutController(
      SdkPreferences userState,
      SettingsStore settingsStore,
      RouteAccountingCache accountingStore,
      PaymentMethodHistory invoiceService,
      DeliveryCodeStore cleaner,
      RouteAnalysisCache routeStateManager,
      EphemeralStore cleanableState,
      Handler handler,
      Supplier<FoxtrotSDK> sdkProvider) {
    this.userState = userState;
    this.settingsStore = settingsStore;
    this.accountingStore = accountingStore;
    this.invoiceService = invoiceService;
    this.cleaner = cleaner;
    this.routeStateManager = routeStateManager;
    this.cleanableState = cleanableState;
    this.handler = handler;
    this.sdkProvider = sdkProvider;
  }

  /**
   * Runs synchronously; if any step throws, the later steps and the completion notice are skipped.
   */
  public void logoutNow(LogoutRequest logoutRequest) {
    sdkProvider.get().logout();
    userState.clearSession();
    settingsStore.clearUserSettings();
    cleaner.clear();
    accountingStore.clear();
    invoiceService.reset();
    routeStateManager.stop();
    routeStateManager.clearCache();
    ((SharedPrefsEphemeralStore) cleanableState).clear();
    Bugs.getDefaultTracker().clearUser();
    // Cancels every scheduled job tagged for driver data sync, so none runs after the session is
    // gone.
    JobManager.instance().cancelAllForTag(FoxtrotJobCreator.SYNC_DRIVER_DATA);

    // the request wraps the listener that is told about the finished logout
    logoutRequest.onLogoutFinished();
  }

  public void logoutAsync(LogoutRequest logoutRequest) {
    // Returns at once; the logout runs later on the handler's thread, and the request is notified
    // from there.
    handler.post(() -> this.logoutNow(logoutRequest));
  }

  /**
   * Completion hook given to a logout; it is invoked only after all cleanup steps have returned.
   */
  public interface LogoutRequest {
    void onLogoutFinished();
  }
}
