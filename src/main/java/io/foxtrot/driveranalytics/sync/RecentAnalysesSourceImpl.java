/*
 * Reads stored route analyses off the calling thread and clears them on reset. fetchRecentAnalyses
 * runs store.loadAll on the executor and passes the resulting map to the callback's onSuccess.
 * createResetTask returns a runnable bound to clear.
 */
package io.foxtrot.driveranalytics.sync;

import app.concurrent.futures.FutureExecutor;
import io.foxtrot.driveranalytics.cache.RouteAnalysisStore;
import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.driveranalytics.models.RouteAnalysisCallback;

import java.util.Map;

public class RecentAnalysesSourceImpl implements RecentAnalysesSource {

  private final RouteAnalysisStore store;
  private final FutureExecutor executor;

  private RecentAnalysesSourceImpl(RouteAnalysisStore store, FutureExecutor executor) {
    this.store = store;
    this.executor = executor;
  }

  public static RecentAnalysesSourceImpl create(RouteAnalysisStore cache, FutureExecutor executor) {
    return new RecentAnalysesSourceImpl(cache, executor);
  }

  public void clear() {
    store.clear();
  }
  
  @Override
  public Runnable createResetTask() {
    return this::clear;
  }
  
  @Override
  public void fetchRecentAnalyses(RouteAnalysisCallback<Map<String, RouteAnalysis>> callback) {
    // load from the store on the executor, not on the calling thread.
    executor
        .execute(() -> {
          // If loadAll throws, the exception is raised inside the executor task before onSuccess,
          // so the callback is not called.
          callback.onSuccess(store.loadAll());
        });
  }
}
