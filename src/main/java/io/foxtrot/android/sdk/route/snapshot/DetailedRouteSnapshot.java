package io.foxtrot.android.sdk.route.snapshot;

import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Set;

import org.joda.time.DateTime;

/**
 * Full stored record of a snapshot, while RouteSnapshot carries only the id pair. The sync check
 * counts locations only when both location ID bounds are present.
 */
public interface DetailedRouteSnapshot extends RouteSnapshot {

    /**
     * Get the auth token of the session in which this snapshot was created.
     *
     * @return authToken
     */
    String getAuthToken();

    /**
     * Get the FoxId for this route, if present.
     *
     * @return foxId
     */
    Optional<Long> getFoxId();

    /**
     * Get the latest location ID known at the time this snapshot is taken.
     *
     * @return Latest location ID when this snapshot was taken
     */
    Optional<Long> getMaxLocationId();

    /**
     * Get the oldest location ID known at the time this snapshot is taken.
     *
     * @return Oldest location ID when this snapshot was taken
     */
    Optional<Long> getMinLocationId();

    /**
     * Get the Set of pending Operation IDs known for the route at the time this snapshot
     * was taken.
     *
     * @return Observed operations at the time this snapshot was taken
     */
    Set<String> getRouteOperationsIds();

    /**
     * Get the snapshot time of when this route was snapshotted.
     *
     * @return snap time for this route snapshot
     */
    DateTime getSnapshotTime();

    /**
     * Whether a flush notify is queued for this snapshot.
     *
     * @return is flush_notify
     */
    Boolean isFlushNotifyQueued();
}
