/*
 * Static setters that fill the package-private handler and repository fields of
 * RouteAnalysisListActivity. They must run before the activity's onResume posts its refresh task.
 */
package io.foxtrot.foxtrot.route_analysis.activities;

import android.os.Handler;

import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;

// Sets the injected dependencies of RouteAnalysisListActivity.
public final class RouteAnalysisListInjector {
    public static void setRepository(RouteAnalysisListActivity activity, RouteAnalysisCache repository) {
        activity.repository = repository;
    }

    public static void setHandler(RouteAnalysisListActivity activity, Handler handler) {
        activity.handler = handler;
    }
}
