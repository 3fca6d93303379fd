/*
 * Static helpers that write dependencies straight into the package-visible fields of
 * WaypointListActivity and FinalWarehouseActivity. Each method assigns exactly one field and does
 * nothing else, so a field stays null until its setter has run.
 */
package io.foxtrot.foxtrot.route;

import android.os.Handler;

import io.foxtrot.foxtrot.di.RouteFinisher;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;

/**
 * Static setters that inject dependencies into the fields of {@link android.app.Activity} instances.
 */
public final class ActivityFieldSetters {

    public static void setRouteCache(final WaypointListActivity activity, final RouteAnalysisCache cache) {
        activity.routeCache = cache;
    }

    public static void setSessionProvider(final WaypointListActivity activity, final SdkPreferences sp) {
        activity.sessionProvider = sp;
    }

    public static void setRouteFinisher(final FinalWarehouseActivity activity, final RouteFinisher routeFinisher) {
        activity.routeFinisher = routeFinisher;
    }

    public static void setListUpdater(final WaypointListActivity activity, final RouteFinisher listUpdater) {
        activity.listUpdater = listUpdater;
    }


    /**
     * The handler passed here is stored in the activity's backgroundHandler field.
     */
    public static void setMainHandler(final WaypointListActivity activity, final Handler mainHandler) {
        activity.backgroundHandler = mainHandler;
    }
}
