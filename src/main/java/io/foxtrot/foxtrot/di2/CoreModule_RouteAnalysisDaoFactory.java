package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

import io.foxtrot.foxtrot.route_analysis.db.ReadAnalysisDao;
import io.foxtrot.foxtrot.route_analysis.db.RouteAnalysisDatabase;

public final class CoreModule_RouteAnalysisDaoFactory implements Provider<ReadAnalysisDao> {
  private final CoreModule module;
  private final Provider<RouteAnalysisDatabase> databaseProvider;

  public CoreModule_RouteAnalysisDaoFactory(CoreModule module,
                                            Provider<RouteAnalysisDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ReadAnalysisDao get() {
    return databaseProvider.get().readAnalysisDao();
  }
}
