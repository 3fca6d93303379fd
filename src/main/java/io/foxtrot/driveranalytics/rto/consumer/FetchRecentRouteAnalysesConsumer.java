/*
 * Runs a queued FETCH_RECENT_ANALYSES operation. It checks the operation's name and version,
 * decodes the auth token, and fetches recent analyses through the API on the task runner. Through
 * AnalysisUpdateCallback, it then compares the result with the local store. The store is rewritten
 * and listeners are told only when the route ids or any analysis version differ.
 */
package io.foxtrot.driveranalytics.rto.consumer;

import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.driveranalytics.cache.RouteAnalysisStore;
import io.foxtrot.driveranalytics.api.RouteAnalysisApi;
import io.foxtrot.driveranalytics.listeners.ListenerRegistry;
import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.driveranalytics.rto.RouteAnalysisOperation;
import app.concurrent.futures.FutureExecutor;

import java.util.Map;
import java.util.Set;

/** Fetch recent route analysis operation consumer. */
public class FetchRecentRouteAnalysesConsumer implements OperationHandler {
    private final RouteAnalysisApi analysisFetcher;
    private final FutureExecutor taskRunner;
    private final RouteAnalysisStore analysisCache;
    private final ListenerRegistry storage;

    private FetchRecentRouteAnalysesConsumer(
            RouteAnalysisApi analysisFetcher,
            FutureExecutor taskRunner,
            RouteAnalysisStore analysisCache,
            ListenerRegistry storage) {
        this.analysisFetcher = analysisFetcher;
        this.taskRunner = taskRunner;
        this.analysisCache = analysisCache;
        this.storage = storage;
    }

    public static FetchRecentRouteAnalysesConsumer create(
            RouteAnalysisApi detailFetcher,
            FutureExecutor taskRunner,
            RouteAnalysisStore analysisCache,
            ListenerRegistry storage) {
        return new FetchRecentRouteAnalysesConsumer(
                detailFetcher, taskRunner, analysisCache, storage);
    }

    @Override
    public ListenableFuture<Void> execute(PendingOperation operation) {
        // A wrong name, or a version other than 1, fails the returned future at once instead of
        // throwing, and nothing is fetched.
        if (!operation
                .getOperation()
                .equals(RouteAnalysisOperation.FETCH_RECENT_ANALYSES.getOperation())) {
            return Futures.immediateFailedFuture(
                    new IllegalStateException(
                            "FetchRecentRouteAnalysesOperationConsumer only consumes FETCH_RECENT_ANALYSES"));
        } else if (operation.getVersion() != 1) {
            return Futures.immediateFailedFuture(
                    new IllegalStateException(
                            "FetchRecentRouteAnalysesOperationConsumer only consumes v1"));
        }
        // Token decoding and the fetch call happen inside the task given to submitAsync, and the
        // fetched future is chained through transform to applyFetchedAnalyses.
        return taskRunner.submitAsync(
                () -> {
                    String token = OperationParamParsers.authTokenFromJson(operation.getAuthToken());
                    ListenableFuture analyses = analysisFetcher.fetchRouteAnalyses(token);
                    return taskRunner.transform(
                            analyses,
                            new AnalysisUpdateCallback(this));
                });
    }

    public Void applyFetchedAnalyses(Map analyses) {
        Map<String, RouteAnalysis> cached = analysisCache.loadAll();
        Set<String> cachedKeys = cached.keySet();
        Set<String> resultKeys = analyses.keySet();
        // Treated as changed unless the same routes come back with the same versions
        boolean dataChanged = true;
        // Example: a cache of {A:v1, B:v2} and a result of {A:v1, B:v3} have equal key sets, so
        // the loop runs, finds that B's versions differ and marks a change. A result of {A:v1}
        // differs in keys and skips the loop.
        if (cachedKeys.equals(resultKeys)) {
            dataChanged = false;
            for (RouteAnalysis analysis : cached.values()) {
                // Lookup uses the cached analysis's route id, so a cached entry whose route id is
                // not a key of the result counts as changed.
                RouteAnalysis input = (RouteAnalysis) analyses.get(analysis.getRouteId());
                if (input == null
                        || !analysis.getAnalysisVersion().equals(input.getAnalysisVersion())) {
                    dataChanged = true;
                    break;
                }
            }
        }
        // When both maps are empty, the key sets match and the loop never runs, so nothing is
        // saved or notified.
        if (dataChanged) {
            // All fetched values are saved before listeners are notified with the same map.
            analysisCache.saveAll(analyses.values());
            storage.notifyListeners(analyses);
        }
        return null;
    }
}
