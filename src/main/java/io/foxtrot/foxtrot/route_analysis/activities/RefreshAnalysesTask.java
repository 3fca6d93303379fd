/*
 * Reads the cached route analyses from the activity's repository, writes their values back through
 * it when there are any, then passes the same map to the activity on the UI thread.
 */
package io.foxtrot.foxtrot.route_analysis.activities;

import androidx.annotation.NonNull;

import java.util.Map;

public final class RefreshAnalysesTask implements Runnable {
    @NonNull public final RouteAnalysisListActivity activity;

    public RefreshAnalysesTask(@NonNull RouteAnalysisListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RouteAnalysisListActivity activity = this.activity;
        Map analyses = activity.repository.getCachedAnalyses();
        if (!analyses.isEmpty()) {
            activity.repository.saveAnalyses(analyses.values());
        }
        // This runs even for an empty map, so the activity can show its empty view.
        activity.runOnUiThread(() -> activity.showAnalyses(analyses));
    }
}
