package io.foxtrot.foxtrot.routecache;

import android.os.Handler;

import androidx.annotation.VisibleForTesting;

import javax.inject.Provider;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.exceptions.FoxtrotError;
import io.foxtrot.driveranalytics.AnalyticsSDK;
import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.driveranalytics.models.RouteAnalysisCallback;
import io.foxtrot.driveranalytics.models.RouteAnalysisError;
import io.foxtrot.driveranalytics.models.RouteAnalysisListener;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.ephemeral.EphemeralStore;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A persisted cache of the available route analyses.<br>
 * The cache uses {@link RouteAnalysisRepository} to persist route IDs.
 * The analyses are loaded via {@link AnalyticsSDK#getRecentRouteAnalyses(RouteAnalysisCallback)}. Changes to this information
 * are obtained through {@link AnalyticsSDK#registerAnalysisChangedListener(RouteAnalysisListener)}.<br>
 * Additionally, the cache holds a {@link LoginTimeStore} which acts as a gate-keeper for
 * adding analyses to the cache. Analyses are only persisted within {@link #loginTtl} after the
 * {@link LoginTimeStore#recordLoginTime(LoginTimeStore)} call.
 */
public class RouteAnalysisCache {

    /**
     * Called on the cache handler's thread when loaded analyses include routes not yet persisted.
     */
    public interface CacheListener {
        void onRouteReady();
    }

    /**
     * The amount of time to continue persisting route analyses after login.
     */
    private static final long loginTtl = TimeUnit.MINUTES.toMillis(1L);

    /**
     * Contains the registered {@link RouteAnalysisCache.CacheListener}s.
     */
    @VisibleForTesting
    Set<RouteAnalysisCache.CacheListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final RouteAnalysisRepository repository;
    private final Provider<FoxtrotSDK> sdkProvider;
    private final SdkPreferences sessionProvider;
    private final Handler handler;
    private final RouteAnalysisListener analysisChangedListener;
    private final Provider<AnalyticsSDK> analyticsSdkProvider;
    private final RouteAnalysisCache.LoginTimeStore loginTimeStore;

    /**
     * The most recently loaded analyses, keyed by route ID.
     */
    private final AtomicReference<Map<String, RouteAnalysis>> cachedAnalyses = new AtomicReference<>(Collections.emptyMap());
    /**
     * One callback is shared by start() and addListener(). Its results are delivered on the
     * handler given at creation.
     */
    private final RouteAnalysisCallback<Map<String, RouteAnalysis>> analysesCallback = new RouteAnalysisCallback<Map<String, RouteAnalysis>>() {

        @Override
        public Handler getHandler() {
            return RouteAnalysisCache.this.handler;
        }

        @Override
        public void onError(RouteAnalysisError error) {
            final RouteAnalysisError routeAnalysisError = (RouteAnalysisError) error;
        }

        @Override
        public void onSuccess(Map<String, RouteAnalysis> result) {
            // The map is stored before it is applied, so hasCachedAnalyses already sees the new
            // keys when listeners are notified.
            RouteAnalysisCache.this.cachedAnalyses.set(result);
            applyAnalyses(RouteAnalysisCache.this, result);
        }

        @Override
        public void onPending() {
        }
    };

    private RouteAnalysisCache(
            final Handler handler,
            final RouteAnalysisRepository repository,
            final Provider<AnalyticsSDK> analyticsSdkProvider,
            final Provider<FoxtrotSDK> sdkProvider,
            final SdkPreferences sessionProvider,
            final EphemeralStore ephemeralStore) {
        this.handler = handler;
        this.repository = repository;
        this.sdkProvider = sdkProvider;
        this.sessionProvider = sessionProvider;
        this.analysisChangedListener = new RouteAnalysisListener() {

            @Override
            public void onRouteAnalysesReceived(final Map<String, RouteAnalysis> map) {
                // A change event replaces the whole loaded map rather than merging into it.
                RouteAnalysisCache.this.cachedAnalyses.set(map);
                applyAnalyses(RouteAnalysisCache.this, RouteAnalysisCache.this.cachedAnalyses.get());
            }

            @Override
            public Handler getHandler() {
                return RouteAnalysisCache.this.handler;
            }
        };

        this.analyticsSdkProvider = analyticsSdkProvider;
        this.loginTimeStore = new RouteAnalysisCache.LoginTimeStore(ephemeralStore);
    }

    /**
     * Inside the login window, a non-empty result is saved in full and the window is closed, so
     * only the first such result is persisted automatically. Otherwise listeners are notified only
     * if some loaded route is missing from the repository. An empty map saves nothing, notifies no
     * one and leaves the window open.
     */
    static void applyAnalyses(final RouteAnalysisCache routeAnalysesCache, final Map<String, RouteAnalysis> analyses) {
        if (RouteAnalysisCache.LoginTimeStore.isLoginTimeValid(routeAnalysesCache.loginTimeStore) && analyses.size() > 0) {
            // we're within the loginTtl time, persist the status quo
            routeAnalysesCache.repository.saveAll(analyses.values());
            // Storing 0 closes the window, since 0 plus one minute is always in the past.
            RouteAnalysisCache.LoginTimeStore.resetLoginTime(routeAnalysesCache.loginTimeStore);
        } else if (routeAnalysesCache.repository.hasMissingRouteIds(analyses.keySet())) {
            // some analyses are not persisted yet, notify the listeners
            routeAnalysesCache.handler.post(new CacheRefreshTask(routeAnalysesCache));
        }
    }

    public static RouteAnalysisCache create(
            final Handler handler,
            final RouteAnalysisRepository repository,
            final Provider<AnalyticsSDK> analyticsSdkProvider,
            final Provider<FoxtrotSDK> sdkProvider,
            final SdkPreferences sessionProvider,
            final EphemeralStore ephemeralStore) {
        return new RouteAnalysisCache(handler, repository, analyticsSdkProvider, sdkProvider, sessionProvider, ephemeralStore);
    }

    /**
     * @return whether any of the loaded analyses is not persisted yet
     */
    public boolean hasCachedAnalyses() {
        // Gives false for an empty loaded map.
        return this.repository.hasMissingRouteIds(this.cachedAnalyses.get().keySet());
    }

    /**
     * @return The loaded {@link RouteAnalysis}'s, keyed by route ID.
     */
    public Map<String, RouteAnalysis> getCachedAnalyses() {
        return this.cachedAnalyses.get();
    }

    /**
     * Persists the given {@link RouteAnalysis}'s in the repository.
     *
     * @param routeAnalyses A collection of new or updated {@link RouteAnalysis}'s.
     */
    public void saveAnalyses(final Collection<RouteAnalysis> routeAnalyses) {
        this.repository.saveAll(routeAnalyses);
    }

    /**
     * Registers a new {@link CacheListener} on the {@link RouteAnalysisCache}.
     *
     * @param listener The new {@link CacheListener} to be added to the pool.
     */
    public void addListener(final CacheListener listener) {
        // register before making the call
        this.listeners.add(listener);
        final SdkPreferences preferences = this.sessionProvider;
        // Analyses are requested only for a saved driver that the routing SDK reports as logged
        // in. Otherwise the listener is just registered.
        if (preferences.getSavedDriver().isPresent()) {
            final FoxtrotSDK sdk = this.sdkProvider.get();
            if (sdk.isLoggedIn(preferences.getSavedDriver().get())) {
                this.analyticsSdkProvider
                        .get()
                        .getRecentRouteAnalyses(this.analysesCallback);
            }
        }
    }

    /**
     * Removes all {@link RouteAnalysis} persisted in the repository.
     */
    public void clearCache() {
        this.repository.clearAll();
    }

    /**
     * Records the login time, requests the recent analyses and registers for analysis changes.
     */
    public void start() {
        // The login time is recorded before the request, so its first result can fall inside the
        // window.
        RouteAnalysisCache.LoginTimeStore.recordLoginTime(this.loginTimeStore);
        this.analyticsSdkProvider
                .get()
                .getRecentRouteAnalyses(this.analysesCallback);
        this.analyticsSdkProvider
                .get()
                .registerAnalysisChangedListener(this.analysisChangedListener);
    }

    /**
     * Unregisters the analysis change listener.
     */
    public void stop() {
        this.analyticsSdkProvider
                .get()
                .unregisterAnalysisChangedListener(this.analysisChangedListener);
    }

    /**
     * Removes a {@link CacheListener} from the pool of registered listeners.
     *
     * @param listener the {@link CacheListener} to remove from the pool
     */
    public void removeListener(final CacheListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Keeps the login time under "login-time" in the ephemeral store, in epoch milliseconds.
     */
    static class LoginTimeStore {

        private final EphemeralStore preferences;

        LoginTimeStore(final EphemeralStore preferences) {
            this.preferences = preferences;
        }

        static void recordLoginTime(final RouteAnalysisCache.LoginTimeStore loginTimeStore) {

            final EphemeralStore store = loginTimeStore.preferences;
            // Only the first call records a time. Later calls keep the existing value, including
            // the 0 written by resetLoginTime.
            if (!store.contains("login-time")) {
                store.put("login-time", System.currentTimeMillis());
            }
        }

        static boolean isLoginTimeValid(final RouteAnalysisCache.LoginTimeStore loginTimeStore) {
            final EphemeralStore store = loginTimeStore.preferences;
            // The window is inclusive: a time recorded at 10000 ms stays valid through 70000 ms. A
            // missing key counts as 0, which is expired.
            return store.get("login-time").orElse(0L) + loginTtl >= System.currentTimeMillis();
        }

        static void resetLoginTime(final RouteAnalysisCache.LoginTimeStore loginTimeStore) {
            loginTimeStore.preferences.put("login-time", 0L);
        }
    }
}
