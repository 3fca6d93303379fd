package io.foxtrot.driveranalytics;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.driveranalytics.listeners.ListenerRegistry;
import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.driveranalytics.models.RouteAnalysisCallback;
import io.foxtrot.driveranalytics.models.RouteAnalysisListener;
import io.foxtrot.driveranalytics.sync.RecentAnalysesSource;

import java.util.Map;
import java.util.Objects;

/**
 * Top-level driveranalytics client, intended to be the main API entry point.
 *
 * Provides methods for
 *  a) Retrieving route analyses
 *  b) Listening for analyses changes
 */
public class AnalyticsSDK {

    private final ListenerRegistry listenerRegistry;
    private final RecentAnalysesSource recentAnalysesSource;
    private final ProfileState userProvider;

    /**
     * Instances come only from create(); the constructor stores the collaborators as given, with
     * no null checks.
     */
    private AnalyticsSDK(ListenerRegistry listenerRegistry,
                         RecentAnalysesSource recentAnalysesSource,
                         ProfileState userProvider) {
        this.listenerRegistry = listenerRegistry;
        this.recentAnalysesSource = recentAnalysesSource;
        this.userProvider = userProvider;
    }

    /**
     * Does no wiring itself. AnalyticsSDKFactory registers the operation handler, starts the sync
     * task and adds the push handler before calling this.
     */
    public static AnalyticsSDK create(ListenerRegistry listenerRegistry,
                                      RecentAnalysesSource recentAnalysesSource,
                                      ProfileState userProvider) {
      return new AnalyticsSDK(listenerRegistry, recentAnalysesSource, userProvider);
    }

    /**
     * Passes the stored route analyses to the callback. Requires a prior login().
     *
     * @param callback Callback to asynchronously receive the recent analyses.
     */
    public void loadRecentAnalyses(RouteAnalysisCallback callback) {
        // Without a loaded profile and session, checkState throws IllegalStateException before any
        // fetch is queued.
        Optional<DriverInfo> profileAndSession = userProvider.getProfileAndSession();
        Preconditions.checkState(profileAndSession.isPresent(), "Must call login()");

        DriverInfo driverInfo = profileAndSession.get();
        // With RecentAnalysesSourceImpl the callback runs later on its executor, so this method
        // returns before results arrive.
        recentAnalysesSource.fetchRecentAnalyses(callback);
    }

    /**
     * Delivers the stored route analyses to the callback.
     *
     * @param callback Callback to asynchronously receive the recent analyses.
     */
    @Keep
    public void getRecentRouteAnalyses(final RouteAnalysisCallback<Map<String, RouteAnalysis>> callback) {
        // Runs the load through Analytics.trackRun under a fixed label that names this method.
        Analytics.trackRun(
            "AnalyticsSDK::getRecentRouteAnalyses()",
            () -> loadRecentAnalyses(callback));
    }

    /**
     * Registers a listener to be notified of route analysis changes.
     *
     * @param listener Listener to be notified of analysis changes.
     */
    @Keep
    public void registerAnalysisChangedListener(RouteAnalysisListener listener) {
        // Null is rejected here with a message naming the method, so it never reaches the
        // registry.
        Objects.requireNonNull(
            listener,
            "registerAnalysisChangedListener(): routeAnalysisStateListener cannot be null");
        listenerRegistry.addListener(listener);
    }

    /**
     * Unregisters the given listener from notifications about route analysis changes.
     *
     * @param listener Listener to stop listening to.
     */
    @Keep
    public void unregisterAnalysisChangedListener(RouteAnalysisListener listener) {
        // Same null rule as registration: null fails here, not in the registry.
        Objects.requireNonNull(
            listener,
            "unregisterAnalysisChangedListener(): routeAnalysisStateListener cannot be null");
        listenerRegistry.removeListener(listener);
    }
}
