/*
 * Adapter host passed to RouteAnalysisAdapter. It holds only a final reference to the list
 * activity that created it.
 */
package io.foxtrot.foxtrot.route_analysis.activities;

import androidx.annotation.NonNull;

import io.foxtrot.foxtrot.route_analysis.views.RouteAnalysisAdapter;

public final class RouteAnalysisListListener implements RouteAnalysisAdapter.AdapterHost {
    @NonNull public final RouteAnalysisListActivity activity;

    public RouteAnalysisListListener(@NonNull RouteAnalysisListActivity activity) {
        this.activity = activity;
    }
}
