package io.foxtrot.foxtrot.di2;

import android.content.Context;
import android.os.Handler;

import javax.inject.Provider;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.foxtrot.accounting.RouteAccountingCache;
import io.foxtrot.foxtrot.deliverycode.DeliveryCodeStore;
import io.foxtrot.foxtrot.di.LogoutController;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.di.SettingsStore;
import io.foxtrot.foxtrot.ephemeral.EphemeralStoreFactory;
import io.foxtrot.foxtrot.invoice.history.PaymentMethodHistory;
import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;

public final class AppModule_RouteAnalysisFactory implements Provider<LogoutController> {
  private final AppModule module;
  private final Provider<SdkPreferences> preferencesProvider;
  private final Provider<SettingsStore> settingsStoreProvider;
  private final Provider<RouteAccountingCache> accountingCacheProvider;
  private final Provider<PaymentMethodHistory> paymentMethodHistoryProvider;
  private final Provider<DeliveryCodeStore> deliveryCodeStoreProvider;
  private final Provider<RouteAnalysisCache> routeAnalysisCacheProvider;
  private final Provider<Context> contextProvider;
  private final Provider<Handler> handlerProvider;
  private final Provider<FoxtrotSDK> routingSdkProvider;

  public AppModule_RouteAnalysisFactory(AppModule module,
                                        Provider<SdkPreferences> preferencesProvider,
                                        Provider<SettingsStore> settingsStoreProvider,
                                        Provider<RouteAccountingCache> accountingCacheProvider,
                                        Provider<PaymentMethodHistory> paymentMethodHistoryProvider,
                                        Provider<DeliveryCodeStore> deliveryCodeStoreProvider,
                                        Provider<RouteAnalysisCache> routeAnalysisCacheProvider,
                                        Provider<Context> contextProvider,
                                        Provider<Handler> handlerProvider,
                                        Provider<FoxtrotSDK> routingSdkProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.accountingCacheProvider = accountingCacheProvider;
    this.paymentMethodHistoryProvider = paymentMethodHistoryProvider;
    this.deliveryCodeStoreProvider = deliveryCodeStoreProvider;
    this.routeAnalysisCacheProvider = routeAnalysisCacheProvider;
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
    this.routingSdkProvider = routingSdkProvider;
  }

  @Override
  public LogoutController get() {
    return new LogoutController(
        preferencesProvider.get(),
        settingsStoreProvider.get(),
        accountingCacheProvider.get(),
        paymentMethodHistoryProvider.get(),
        deliveryCodeStoreProvider.get(),
        routeAnalysisCacheProvider.get(),
        EphemeralStoreFactory.create(contextProvider.get(),
            AppModule_AnalysesControllerFactory.EPHEMERAL_KEY_PREFIX),
        handlerProvider.get(),
        routingSdkProvider::get);
  }
}
