/*
 * Supplies the route analysis store as a RouteAnalysisCache over the DAO from its provider.
 */
package io.foxtrot.driveranalytics.di;

import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.cache.RouteAnalysisCache;
import io.foxtrot.driveranalytics.db.RouteAnalysisDao;

import java.util.Objects;

import javax.inject.Provider;

public final class RouteAnalysisCacheFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<RouteAnalysisDao> dao;

    public RouteAnalysisCacheFactory(DriverAnalyticsModule module, Provider<RouteAnalysisDao> dao) {
        this.module = module;
        this.dao = dao;
    }

    @Override
    public Object get() {
        RouteAnalysisDao analysisDao = dao.get();
        Objects.requireNonNull(module);
        // A new cache object is built on each get(). Its only state is the DAO, so data is shared
        // through whatever DAO the provider returns.
        return new RouteAnalysisCache(analysisDao);
    }
}
