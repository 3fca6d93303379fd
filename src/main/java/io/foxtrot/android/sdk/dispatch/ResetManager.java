/*
 * Coordinates a full local reset. Registered listeners each contribute a task, and the manager
 * itself wipes every store it holds. reset hands each listener's task to the executor, then
 * submits clearAllData wrapped in ResetFunction so the wipe runs inside a transaction. The
 * returned future tracks only that wipe, not the listener tasks.
 */
package io.foxtrot.android.sdk.dispatch;

import android.annotation.SuppressLint;
import android.content.Context;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.location.LocationHelper;
import io.foxtrot.android.sdk.location.SequenceTracker;
import io.foxtrot.android.sdk.location.tracking.LocationAvailability;
import io.foxtrot.android.sdk.route.DeliveryStore;
import io.foxtrot.android.sdk.route.DeviceMetricStore;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.route.TemporalRouteMetaStore;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.route.UserSettingsSource;
import io.foxtrot.android.sdk.v1.services.ProfileStore;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Sets;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Set;

public class ResetManager implements ResetRegistry {
    /**
     * A concurrent set, so listeners can register while a reset iterates over it. Registering the
     * same listener twice keeps a single entry.
     */
    private final Set<ResetListener> resetListeners = Sets.newConcurrentHashSet();
    private final ProfileStore sessionManager;
    private final FutureExecutor executor;
    private final Context context;
    private final FlowRouteStore database;
    private final UserSettingsSource cache;
    private final DeliveryStore storage;
    private final TransactionRunner routeStore;
    private final TemporalRouteMetaStore syncState;
    private final DeviceMetricStore offlineQueue;
    private final LocationAvailability locationTracker;
    private final EventQueue eventHub;

    private ResetManager(ProfileStore sessionManager, FutureExecutor executor, Context context,
                         FlowRouteStore database, UserSettingsSource cache, DeliveryStore storage, TransactionRunner routeStore,
                         TemporalRouteMetaStore syncState, DeviceMetricStore offlineQueue, LocationAvailability locationTracker,
                         EventQueue eventHub) {
        this.sessionManager = sessionManager;
        this.executor = executor;
        this.context = context;
        this.database = database;
        this.cache = cache;
        this.storage = storage;
        this.routeStore = routeStore;
        this.syncState = syncState;
        this.offlineQueue = offlineQueue;
        this.locationTracker = locationTracker;
        this.eventHub = eventHub;
    }

    /**
     * Callers get only the ResetRegistry view. clearAllData is reached through reset, which wraps
     * it in ResetFunction.
     */
    public static ResetRegistry create(ProfileStore sessionManager, FutureExecutor executor, Context context,
                                       FlowRouteStore database, UserSettingsSource cache, DeliveryStore storage,
                                       TransactionRunner routeStore, TemporalRouteMetaStore syncState, DeviceMetricStore offlineQueue,
                                       LocationAvailability locationTracker, EventQueue eventHub) {
        return new ResetManager(sessionManager, executor, context, database, cache, storage, routeStore, syncState, offlineQueue,
                locationTracker, eventHub);
    }

    @Override public void registerListener(ResetListener resetListener) {
        resetListeners.add(resetListener);
    }

    /**
     * Clear all data.
     */
    public Void clearAllData(com.raizlabs.android.dbflow.config.DatabaseDefinition b) {
        // The session is committed first and refreshed only after every store below has been
        // cleared. Keep that order when adding steps.
        sessionManager.commit();
        database.clear();
        cache.clear();
        storage.deleteAll();
        LocationHelper.saveAuthToken(context, "");
        syncState.clear();
        offlineQueue.clear();
        locationTracker.canStop();
        sessionManager.refresh();
        SequenceTracker.reset(context);
        eventHub.clear();

        // Returns null only to satisfy the Void return type that ResetFunction passes through.
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override public ListenableFuture<Void> reset() {
        // Execute the task of every registered listener
        Stream.of(resetListeners).forEach(resetListener -> executor.execute(resetListener.createResetTask()));

        // Listener tasks are only handed to the executor, not awaited, so they may still be
        // running when this future completes. The wipe itself runs inside
        // routeStore.callInTransaction.
        return executor.submit(() -> (Void) routeStore.callInTransaction(new ResetFunction(this)));
    }
}
