package io.foxtrot.foxtrot.di2;

import android.content.Context;
import android.os.Handler;

import javax.inject.Provider;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.driveranalytics.AnalyticsSDK;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.ephemeral.EphemeralStoreFactory;
import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;
import io.foxtrot.foxtrot.routecache.RouteAnalysisRepository;

public final class AppModule_AnalysesControllerFactory implements Provider<RouteAnalysisCache> {
  /** Key prefix of the values the app keeps only for the driver's session (cleared at logout). */
  static final String EPHEMERAL_KEY_PREFIX = "route-analysis-";

  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Handler> handlerProvider;
  private final Provider<RouteAnalysisRepository> repositoryProvider;
  private final Provider<AnalyticsSDK> analyticsSdkProvider;
  private final Provider<FoxtrotSDK> routingSdkProvider;
  private final Provider<SdkPreferences> preferencesProvider;

  public AppModule_AnalysesControllerFactory(AppModule module, Provider<Context> contextProvider,
                                             Provider<Handler> handlerProvider,
                                             Provider<RouteAnalysisRepository> repositoryProvider,
                                             Provider<AnalyticsSDK> analyticsSdkProvider,
                                             Provider<FoxtrotSDK> routingSdkProvider,
                                             Provider<SdkPreferences> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsSdkProvider = analyticsSdkProvider;
    this.routingSdkProvider = routingSdkProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RouteAnalysisCache get() {
    return RouteAnalysisCache.create(
        handlerProvider.get(),
        repositoryProvider.get(),
        analyticsSdkProvider::get,
        routingSdkProvider::get,
        preferencesProvider.get(),
        EphemeralStoreFactory.create(contextProvider.get(), EPHEMERAL_KEY_PREFIX));
  }
}
