package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.foxtrot.accounting.RouteAccountingCache;
import io.foxtrot.foxtrot.common.views.ViewsPlaceholder;
import io.foxtrot.foxtrot.di.AppUpdateChecker;
import io.foxtrot.foxtrot.di.RouteFinisher;
import io.foxtrot.foxtrot.di.SettingsStore;

public final class AppModule_RoutingFactory implements Provider<RouteFinisher> {
  private final AppModule module;
  private final Provider<FoxtrotSDK> routingSdkProvider;
  private final Provider<AppUpdateChecker> appUpdateCheckerProvider;
  private final Provider<SettingsStore> settingsStoreProvider;
  private final Provider<RouteAccountingCache> accountingCacheProvider;
  private final Provider<ViewsPlaceholder> viewsPlaceholderProvider;

  public AppModule_RoutingFactory(AppModule module,
                                  Provider<FoxtrotSDK> routingSdkProvider,
                                  Provider<AppUpdateChecker> appUpdateCheckerProvider,
                                  Provider<SettingsStore> settingsStoreProvider,
                                  Provider<RouteAccountingCache> accountingCacheProvider,
                                  Provider<ViewsPlaceholder> viewsPlaceholderProvider) {
    this.module = module;
    this.routingSdkProvider = routingSdkProvider;
    this.appUpdateCheckerProvider = appUpdateCheckerProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.accountingCacheProvider = accountingCacheProvider;
    this.viewsPlaceholderProvider = viewsPlaceholderProvider;
  }

  @Override
  public RouteFinisher get() {
    return new RouteFinisher(
        routingSdkProvider::get,
        appUpdateCheckerProvider.get(),
        settingsStoreProvider.get(),
        accountingCacheProvider.get(),
        viewsPlaceholderProvider.get());
  }
}
