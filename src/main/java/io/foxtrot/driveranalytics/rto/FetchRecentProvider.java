/*
 * Holds the dependencies needed to build a fetch-recent route analysis consumer. On every
 * createConsumer call it hands them, unchanged and in the same order, to a new consumer.
 * RouteAnalysisOperationHandler calls it each time a FETCH_RECENT_ANALYSES name is looked up, so
 * every lookup yields a separate consumer sharing these four objects.
 */
package io.foxtrot.driveranalytics.rto;

import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.driveranalytics.cache.RouteAnalysisStore;
import io.foxtrot.driveranalytics.api.RouteAnalysisApi;
import io.foxtrot.driveranalytics.listeners.ListenerRegistry;
import io.foxtrot.driveranalytics.rto.consumer.FetchRecentRouteAnalysesConsumer;
import app.concurrent.futures.FutureExecutor;

public class FetchRecentProvider implements ConsumerProvider {
    private final RouteAnalysisApi analysisStore;
    private final FutureExecutor taskRunner;
    private final RouteAnalysisStore analysisCache;
    private final ListenerRegistry storage;

    public FetchRecentProvider(
            RouteAnalysisApi analysisStore,
            FutureExecutor taskRunner,
            RouteAnalysisStore analysisCache,
            ListenerRegistry storage) {
        this.analysisStore = analysisStore;
        this.taskRunner = taskRunner;
        this.analysisCache = analysisCache;
        this.storage = storage;
    }

    @Override
    public OperationHandler createConsumer() {
        return FetchRecentRouteAnalysesConsumer.create(
                analysisStore, taskRunner, analysisCache, storage);
    }
}
