/*
 * When the route analysis cache reports a ready route, this queues a RouteStatusRunnable on the
 * activity's background handler, so the completion check runs off the UI thread.
 */
package io.foxtrot.foxtrot.route;

import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;

public final class ActivityRefreshCallback implements RouteAnalysisCache.CacheListener {
    public final WaypointListActivity activity;

    public ActivityRefreshCallback(final WaypointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRouteReady() {
        this.activity.backgroundHandler.post(new RouteStatusRunnable(this.activity));
    }
}
