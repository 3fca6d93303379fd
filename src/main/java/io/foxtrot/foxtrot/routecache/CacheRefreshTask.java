package io.foxtrot.foxtrot.routecache;

import shared.core.util.ObjectStream;

import io.foxtrot.foxtrot.route.ActivityRefreshCallback;

public final class CacheRefreshTask implements Runnable {

    public final RouteAnalysisCache cache;

    public CacheRefreshTask(final RouteAnalysisCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        ObjectStream.of(this.cache.listeners)
                .forEach(ActivityRefreshCallback::onRouteReady);
    }
}
