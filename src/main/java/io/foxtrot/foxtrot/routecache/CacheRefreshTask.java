/*
 * Runnable that calls onRouteReady on each listener registered with the cache at the moment it
 * runs. RouteAnalysisCache posts it to its handler when loaded analyses are not yet persisted.
 */
package io.foxtrot.foxtrot.routecache;

import io.foxtrot.deps.annimon.stream.Stream;


public final class CacheRefreshTask implements Runnable {

    public final RouteAnalysisCache cache;

    public CacheRefreshTask(final RouteAnalysisCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        Stream.of(this.cache.listeners)
                .forEach(RouteAnalysisCache.CacheListener::onRouteReady);
    }
}
