/*
 * SDK login callback for a token login started by SessionManager.loginWithToken: results arrive on
 * the session manager's main handler, and it unregisters itself on either outcome so it fires
 * once. Success records analytics and bug tracker identity, saves the driver, starts route
 * analysis and schedules the driver data sync before telling the listener.
 */
package io.foxtrot.foxtrot.di;

import android.os.Handler;

import androidx.annotation.NonNull;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.auth.controllers.LoginCallback;
import io.foxtrot.android.sdk.auth.controllers.LoginError;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.foxtrot.init.jobs.FoxtrotJobCreator;

class TokenLoginCallback extends LoginCallback {
  final String userId;
  final String dc;
  final FoxtrotSDK sdk;
  final SessionManager.LoginResultListener listener;
  final Driver driver;
  final SessionManager sessionManager;

  TokenLoginCallback(
      SessionManager sessionManager,
      FoxtrotSDK sdk,
      String userId,
      String dc,
      Driver driver,
      SessionManager.LoginResultListener listener) {
    this.sessionManager = sessionManager;
    this.sdk = sdk;
    this.userId = userId;
    this.dc = dc;
    this.driver = driver;
    this.listener = listener;
  }

  @NonNull
  @Override
  public Handler getHandler() {
    return sessionManager.mainHandler;
  }

  @Override
  public void onError(LoginError error) {
    super.onError(error);
    sdk.unregisterLoginCallback(this);
    listener.onError(error);
  }

  @Override
  public void onSuccess(Driver driver) {
    super.onSuccess(driver);
    sdk.unregisterLoginCallback(this);
    SessionManager.recordLogin(sessionManager, userId, dc);
    SessionManager.recordBugTrackerLogin(sessionManager, userId, dc);
    // Saves the id-only driver built at login, not the driver the SDK reports.
    sessionManager.userState.saveDriver(this.driver);
    sessionManager.routeStateManager.start();
    FoxtrotJobCreator.scheduleDriverDataSync();
    // Notified last, so the listener sees the saved driver and the started route analysis.
    listener.onSuccess();
  }
}
