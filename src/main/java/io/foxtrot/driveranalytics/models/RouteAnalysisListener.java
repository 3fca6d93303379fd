/*
 * Receives batches of route analyses in a string-keyed map and exposes an Android Handler.
 */
package io.foxtrot.driveranalytics.models;

import android.os.Handler;

import java.util.Map;

public interface RouteAnalysisListener {
    void onRouteAnalysesReceived(Map<String, RouteAnalysis> newAnalyses);

    Handler getHandler();
}
