package io.foxtrot.driveranalytics.sync;

import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.driveranalytics.models.RouteAnalysisCallback;

import java.util.Map;

/** Maintains a cache of driver route analyses. */
public interface RecentAnalysesSource extends ResetRegistry.ResetListener {

  /** Retrieves the latest route analyses from storage. */
  void fetchRecentAnalyses(RouteAnalysisCallback<Map<String, RouteAnalysis>> listenableFuture);
}
