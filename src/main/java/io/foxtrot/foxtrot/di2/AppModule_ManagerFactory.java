package io.foxtrot.foxtrot.di2;

import android.content.Context;
import android.os.Handler;

import javax.inject.Provider;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.foxtrot.analytics.Logger;
import io.foxtrot.foxtrot.api.LoginTokenApi;
import io.foxtrot.foxtrot.bugtracker.BugTracker;
import io.foxtrot.foxtrot.di.DeliveryCodeSync;
import io.foxtrot.foxtrot.di.LogoutController;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.di.SessionManager;
import io.foxtrot.foxtrot.di.SettingsStore;
import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;

public final class AppModule_ManagerFactory implements Provider<SessionManager> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<SdkPreferences> preferencesProvider;
  private final Provider<FoxtrotSDK> routingSdkProvider;
  private final Provider<LogoutController> logoutControllerProvider;
  private final Provider<LoginTokenApi> loginTokenApiProvider;
  private final Provider<DeliveryCodeSync> deliveryCodeSyncProvider;
  private final Provider<BugTracker> bugTrackerProvider;
  private final Provider<Logger> loggerProvider;
  private final Provider<SettingsStore> settingsStoreProvider;
  private final Provider<Handler> handlerProvider;
  private final Provider<RouteAnalysisCache> routeAnalysisCacheProvider;

  public AppModule_ManagerFactory(AppModule module,
                                  Provider<Context> contextProvider,
                                  Provider<SdkPreferences> preferencesProvider,
                                  Provider<FoxtrotSDK> routingSdkProvider,
                                  Provider<LogoutController> logoutControllerProvider,
                                  Provider<LoginTokenApi> loginTokenApiProvider,
                                  Provider<DeliveryCodeSync> deliveryCodeSyncProvider,
                                  Provider<BugTracker> bugTrackerProvider,
                                  Provider<Logger> loggerProvider,
                                  Provider<SettingsStore> settingsStoreProvider,
                                  Provider<Handler> handlerProvider,
                                  Provider<RouteAnalysisCache> routeAnalysisCacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.routingSdkProvider = routingSdkProvider;
    this.logoutControllerProvider = logoutControllerProvider;
    this.loginTokenApiProvider = loginTokenApiProvider;
    this.deliveryCodeSyncProvider = deliveryCodeSyncProvider;
    this.bugTrackerProvider = bugTrackerProvider;
    this.loggerProvider = loggerProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.handlerProvider = handlerProvider;
    this.routeAnalysisCacheProvider = routeAnalysisCacheProvider;
  }

  @Override
  public SessionManager get() {
    return new SessionManager(
        contextProvider.get(),
        preferencesProvider.get(),
        routingSdkProvider::get,
        logoutControllerProvider.get(),
        loginTokenApiProvider.get(),
        deliveryCodeSyncProvider.get(),
        bugTrackerProvider.get(),
        loggerProvider.get(),
        settingsStoreProvider.get(),
        handlerProvider.get(),
        routeAnalysisCacheProvider.get());
  }
}
