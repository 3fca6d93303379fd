/*
 * Supplies the route analysis database from RouteAnalysisDatabase.getInstance, using the Context
 * from its provider.
 */
package io.foxtrot.driveranalytics.di;

import android.content.Context;

import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.db.RouteAnalysisDatabase;

import java.util.Objects;

import javax.inject.Provider;

public final class RouteAnalysisDatabaseFactory implements Factory {
    private final DriverAnalyticsModule module;
    private final Provider<Context> context;

    public RouteAnalysisDatabaseFactory(DriverAnalyticsModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public Object get() {
        Context appContext = context.get();
        Objects.requireNonNull(module);
        RouteAnalysisDatabase database = RouteAnalysisDatabase.getInstance(appContext);
        // A null database throws NullPointerException with this message, so no null is handed to
        // callers of get().
        Objects.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }
}
