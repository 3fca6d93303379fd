/*
 * Periodically uploads stored locations to a remote API in batches and removes them from the local
 * store once they are sent or judged unrecoverable. The PeriodicTaskLoop base calls doWork on an
 * interval taken from the UploadConfig. doWork splits one batch into groups and sends each through
 * uploadBatch, whose error paths, like onUploadSuccess, delete entries, notify the ListenerHub and
 * prune the sync state. The config lives in an AtomicReference that create wires to the
 * ListenerHub, so a pushed config goes through buildConfig and applyConfig and takes effect from
 * the next cycle with a rescheduled interval.
 */
package io.foxtrot.android.sdk.location.tracking;

import app.concurrent.futures.FutureExecutor;
import app.listeners.Listener;
import app.listeners.ListenerHub;
import io.foxtrot.android.sdk.dispatch.PeriodicTaskLoop;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.route.TimestampedLocationSource;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.state.NetworkMonitor;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.exceptions.NetworkException;
import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Multimaps;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import app.shared.util.AppBootstrap;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class LocationUploader extends PeriodicTaskLoop implements LocationLifecycle {

    private final TimestampedLocationSource locationStore;
    private final app.api.LocationUploader uploadApi;
    private final OperationSyncListener syncState;
    /**
     * Holds the live UploadConfig. doWork reads the batch size and uploadBatch reads the optional
     * fields on every call, so a swap by applyConfig is seen on the next cycle without rebuilding
     * the uploader.
     */
    private final AtomicReference<UploadConfig> configRef;
    private final FutureExecutor futureRunner;
    private final NetworkMonitor networkStatus;
    /**
     * Used only through matchesUserId in the unauthorized-error path, to decide whether that
     * failure is reported to the error handler.
     */
    private final ProfileState retryPolicy;
    /**
     * Serves two roles: create registers the config listener on it, and the upload paths call
     * notifyIds with the ids removed from the store, or with an empty set after an unauthorized
     * purge.
     */
    private final ListenerHub syncedStore;

    private LocationUploader(UploadConfig config,
                             TimestampedLocationSource locationStore,
                             app.api.LocationUploader uploadApi,
                             OperationSyncListener syncState,
                             ErrorHandler errorHandler,
                             FutureExecutor futureRunner,
                             NetworkMonitor networkStatus,
                             Logger logger,
                             ProfileState retryPolicy,
                             ListenerHub syncedStore
    ) {

      // The base loop starts with the initial interval; later interval changes reach it only
      // through rescheduleAfter in applyConfig.
      super("LocationUploader", futureRunner, errorHandler, config.getIntervalMillis(), logger);
      this.configRef = new AtomicReference<>(config);
      this.locationStore = locationStore;
      this.uploadApi = uploadApi;
      this.syncState = syncState;
      this.futureRunner = futureRunner;
      this.networkStatus = networkStatus;
      this.retryPolicy = retryPolicy;
      this.syncedStore = syncedStore;
    }

    /**
     * Reads the upload interval, the batch size and the comma-separated optional field list from
     * the runtime config and packs them into an UploadConfig.
     */
    public static UploadConfig buildConfig(Marker marker) {
        // The marker must be a ConfigHolder, or this cast throws ClassCastException, including
        // when it runs inside the listener registered in create.
        ConfigHolder configHolder = (ConfigHolder) marker;
        long intervalMillis = configHolder.getConfig().getLong("sdk.location_sync.location_upload_interval_in_millis");
        int batchSize = configHolder.getConfig().getInt("sdk.location_sync.location_batch_size");
        String optionalFields = configHolder.getConfig().getString("sdk.location.optional_fields");

        UploadConfig.Builder configBuilder = new UploadConfig.Builder();
        configBuilder.setIntervalMillis(intervalMillis);
        configBuilder.setBatchSize(batchSize);
        configBuilder.setOptionalFields(TimestampedLocation.OptionalField.fromCommaString(optionalFields));
        return configBuilder.build();
    }

    public static LocationLifecycle create(UploadConfig config,
                                                    final TimestampedLocationSource locationStore,
                                                    final app.api.LocationUploader uploadApi,
                                                    final OperationSyncListener syncState,
                                                    final ListenerHub syncedStore,
                                                    final ErrorHandler errorHandler,
                                                    final FutureExecutor futureRunner,
                                                    final NetworkMonitor networkStatus,
                                                    final Logger logger,
                                                    final ProfileState retryPolicy) {

        final LocationUploader uploader = new LocationUploader(config,
                locationStore,
                uploadApi,
                syncState,
                errorHandler,
                futureRunner,
                networkStatus,
                logger,
                retryPolicy,
                syncedStore);

        // Each value pushed to the hub rebuilds the config from the received marker and hands it
        // to applyConfig; the listener captures this uploader, so every create call adds one more
        // listener to the hub.
        syncedStore.addListener(new Listener() {
            @Override
            public void onValue(Marker marker) {
                applyConfig(uploader, buildConfig(marker));
            }
        });

        return uploader;
    }

    /**
     * The loop is rescheduled with the new interval and the change is logged only when
     * setIfChanged returns true; otherwise nothing is rescheduled or logged.
     */
    static void applyConfig(LocationUploader locationUploader, UploadConfig nextConfig) {
        if (AppBootstrap.setIfChanged(locationUploader.configRef, nextConfig)) {
            locationUploader.rescheduleAfter(nextConfig.getIntervalMillis());
            locationUploader.logger.info(AppBootstrap.format("Updated config for LocationSyncController. %s", String.valueOf(nextConfig)));
        }
    }

    /**
     * Calls shutdown on the periodic loop and returns an already-completed future holding null;
     * this method sends no batch.
     */
    @Override
    public ListenableFuture<Void> uploadNow() {
        shutdown();
        return Futures.immediateFuture(null);
    }

    @Override
    protected ListenableFuture<Boolean> doWork() {
        // Offline cycles skip the store entirely and resolve to FALSE at once, leaving every
        // stored location for a later cycle.
        if (networkStatus.isConnected()) {
            int batchSize = configRef.get().getBatchSize();
            List locationBatch = locationStore.get(batchSize);
            // Compares the total stored count with the batch size: 250 stored with a batch size of
            // 100 gives true, while exactly 100 stored gives false. The flag is passed on to
            // BatchResultFunction.
            boolean hasMoreBatches = locationStore.count() > batchSize;

            // Groups the batch by the key PairLocationDataExtractor yields, uploads each group
            // separately and combines the per-group futures; uploadBatch maps its upload failures
            // to a Boolean, so a failed upload in one group does not by itself fail the combined
            // list.
            ListenableFuture successes = Futures.allAsList((List) Stream.of((Map<?, ?>) Multimaps.index(locationBatch, PairLocationDataExtractor.INSTANCE)
                    .asMap())
                    .map(this::uploadBatch)
                    .collect(StreamCollectors.toList()));

            // BatchResultFunction receives the list of per-group Booleans together with
            // hasMoreBatches and produces the Boolean the loop gets for this cycle.
            return futureRunner.transform(successes, new BatchResultFunction(hasMoreBatches));
        } else {
            logger.verbose("No network. Skipping location upload.");
            return Futures.immediateFuture(Boolean.FALSE);
        }
    }


    public ListenableFuture uploadBatch(Map.Entry entry) {
        // Copies the group's values into a list so that ids and content are drawn in the same
        // fixed order.
        List locations = ImmutableList.copyOf((Collection) entry.getValue());

        // Ids come from PairTimeExtractor and are the keys later used to delete and announce this
        // group's entries.
        List ids = (List) Stream.of(locations)
                .map(PairTimeExtractor.INSTANCE)
                .collect(StreamCollectors.toList());

        // An empty group sends nothing and resolves to FALSE.
        if (locations.isEmpty()) {
            logger.verbose(AppBootstrap.format("No locations to upload"));
            return Futures.immediateFuture(Boolean.FALSE);
        }

        List content = (List) Stream.of(locations)
                .map(PairLocationExtractor.INSTANCE)
                .collect(StreamCollectors.toList());

        logger.verbose(AppBootstrap.format("Uploading %d locations", ids.size()));

        // The whole group is uploaded under the auth token of its first location, and the same
        // token drives the purge if the server answers unauthorized.
        String authToken = ((TimestampedLocation) content.get(0)).getAuthToken();
        ListenableFuture<Void> future = uploadApi.uploadLocations(authToken, content, configRef.get().getOptionalFields());
        // On success UpdateResultMapper receives this uploader and the group's ids; the catching
        // stage below maps a failure of either the upload or this mapping to a Boolean.
        ListenableFuture<Boolean> success = futureRunner.transform(future, new UpdateResultMapper(this, ids));
        return futureRunner.catching(success, Throwable.class, error -> {
            Boolean flog = Boolean.TRUE;

            // Rethrowing the error lets the catch clauses below dispatch on its runtime type,
            // checked in order: network, then unauthorized, then anything else.
            try {
                throw error;
            } catch (NetworkException e) {
                // A network error yields FALSE and leaves the group in the store, so the same
                // entries are tried again on a later cycle.
                logger.warn(AppBootstrap.format("Received network error when trying to upload %d locations", ids.size()));
                flog = Boolean.FALSE; // Do not delete
            } catch (UnauthorizedException e) {
                logger.errorWithCause(AppBootstrap.format("Failed to upload %d locations", ids.size()), e);
                // An unauthorized answer purges every stored location that carries this token, not
                // just the current group, and the handler then returns TRUE.
                locationStore.deleteByAuthToken(authToken);
                // The error is reported only when matchesUserId accepts the token.
                if (retryPolicy.matchesUserId(authToken)) {
                    exceptionHandler.handleError(e, false);
                }

                // Listeners get an empty id set here, because the purged entries were removed by
                // token rather than by id.
                syncedStore.notifyIds(Collections.emptySet());
                syncState.prune();
            } catch (Throwable e) {
                logger.errorWithCause(AppBootstrap.format("Failed to upload %d locations", ids.size()), e);
                // Any other failure is treated as unrecoverable for this group: its ids are
                // deleted and announced, the sync state is pruned, the error is reported and TRUE
                // is returned.
                locationStore.deleteByIds(ids);
                syncedStore.notifyIds(ImmutableSet.copyOf(ids));
                syncState.prune();
                exceptionHandler.handleError(e, false);
            }
            return flog;
        });
    }

    /**
     * Deletes the given entries, logs their count, notifies listeners with them and prunes the
     * sync state; it returns TRUE unless one of those calls throws.
     */
    public Boolean onUploadSuccess(List locations, Void v) {
        locationStore.deleteByIds(locations);
        logger.verbose(AppBootstrap.format("Successfully uploaded %d locations", locations.size()));
        syncedStore.notifyIds(ImmutableSet.copyOf(locations));
        syncState.prune();
        return Boolean.TRUE;
    }
}
