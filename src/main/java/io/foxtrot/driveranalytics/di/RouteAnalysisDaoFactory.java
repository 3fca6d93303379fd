/*
 * Supplies the route analysis DAO by taking the database from its provider and calling
 * routeAnalysisDao() on it.
 */
package io.foxtrot.driveranalytics.di;

import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.db.RouteAnalysisDao;
import io.foxtrot.driveranalytics.db.RouteAnalysisDatabase;

import java.util.Objects;

import javax.inject.Provider;

public final class RouteAnalysisDaoFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<RouteAnalysisDatabase> database;

    public RouteAnalysisDaoFactory(DriverAnalyticsModule module, Provider<RouteAnalysisDatabase> database) {
        this.module = module;
        this.database = database;
    }

    @Override
    public Object get() {
        RouteAnalysisDatabase db = database.get();
        Objects.requireNonNull(module);
        RouteAnalysisDao dao = db.routeAnalysisDao();
        // A null DAO throws NullPointerException with this message here, rather than being handed
        // on to a consumer such as the route analysis cache.
        Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
        return dao;
    }
}
