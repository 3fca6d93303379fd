package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.foxtrot.route_analysis.db.RouteAnalysisDatabase;

public final class CoreModule_RouteAnalysisDatabaseFactory implements Provider<RouteAnalysisDatabase> {
  private final CoreModule module;
  private final Provider<Context> contextProvider;

  public CoreModule_RouteAnalysisDatabaseFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RouteAnalysisDatabase get() {
    return RouteAnalysisDatabase.getInstance(contextProvider.get());
  }
}
