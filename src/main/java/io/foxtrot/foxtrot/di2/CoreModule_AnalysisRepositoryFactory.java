package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

import io.foxtrot.foxtrot.route_analysis.db.ReadAnalysisDao;
import io.foxtrot.foxtrot.routecache.RouteAnalysisRepository;

public final class CoreModule_AnalysisRepositoryFactory implements Provider<RouteAnalysisRepository> {
  private final CoreModule module;
  private final Provider<ReadAnalysisDao> daoProvider;

  public CoreModule_AnalysisRepositoryFactory(CoreModule module, Provider<ReadAnalysisDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public RouteAnalysisRepository get() {
    return new RouteAnalysisRepository(daoProvider.get());
  }
}
