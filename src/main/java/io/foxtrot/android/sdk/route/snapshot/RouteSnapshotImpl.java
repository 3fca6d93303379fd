/*
 * Immutable full route snapshot holding the session token, the route's pending operation ids, the
 * oldest and latest location ids, the FoxId, a snapshot time and the flush-notify flag. Instances
 * come either from the Builder, which rejects any null field, or from from(), which copies another
 * DetailedRouteSnapshot through the private constructor without those checks. Equality depends on
 * the exact class and the field values.
 */
package io.foxtrot.android.sdk.route.snapshot;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Objects;
import java.util.Set;

import org.joda.time.DateTime;

public class RouteSnapshotImpl implements DetailedRouteSnapshot {
    private final DateTime snapshotTime;

    /**
     * The oldest and latest location ids bound the range that the manager's sync check counts for
     * leftover locations; either may be empty.
     */
    private final Optional<Long> minLocationId;
    private final Optional<Long> maxLocationId;
    private final Optional<Long> foxId;
    private final String routeId;
    private final String id;
    /**
     * The Set is stored by reference as given, not copied, so later changes to the caller's Set
     * show through.
     */
    private final Set<String> routeOperationsIds;
    private final String authToken;
    private final Boolean flushNotifyQueued;

    /**
     * Copies all nine values as they are and skips the Builder's null checks, so a source with a
     * null field yields a snapshot holding that null.
     */
    public static RouteSnapshotImpl from(DetailedRouteSnapshot snapshot) {
        return new RouteSnapshotImpl(
                snapshot.getId(),
                snapshot.getRouteId(),
                snapshot.getSnapshotTime(),
                snapshot.getRouteOperationsIds(),
                snapshot.getMinLocationId(),
                snapshot.getMaxLocationId(),
                snapshot.getAuthToken(),
                snapshot.isFlushNotifyQueued(),
                snapshot.getFoxId());
    }

    @Override
    public boolean equals(Object other) {
        // self check
        if (this == other) {
            return true;
        }

        // null check
        if (other == null) {
            return false;
        }

        // type cast
        if (RouteSnapshotImpl.class != other.getClass()) {
            return false;
        }

        // field comparison
        RouteSnapshotImpl o = (RouteSnapshotImpl) other;

        // Two snapshots are equal only when all eight compared fields match. foxId is not
        // compared, so snapshots that differ only in FoxId, say 5 versus empty, are equal.
        return (!Objects.equals(this.id, o.id)
                || !Objects.equals(this.routeId, o.routeId)
                || !Objects.equals(this.snapshotTime, o.snapshotTime)
                || !Objects.equals(this.routeOperationsIds, o.routeOperationsIds)
                || !Objects.equals(this.minLocationId, o.minLocationId)
                || !Objects.equals(this.maxLocationId, o.maxLocationId)
                || !Objects.equals(this.authToken, o.authToken)
                || !Objects.equals(this.flushNotifyQueued, o.flushNotifyQueued)
                ? false : true);
    }

    @Override
    public String getAuthToken() {
        return this.authToken;
    }

    @Override
    public Optional<Long> getFoxId() {
        return this.foxId;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public Optional<Long> getMaxLocationId() {
        return this.maxLocationId;
    }

    @Override
    public Optional<Long> getMinLocationId() {
        return this.minLocationId;
    }

    @Override
    public String getRouteId() {
        return this.routeId;
    }

    @Override
    public Set<String> getRouteOperationsIds() {
        return this.routeOperationsIds;
    }

    @Override
    public DateTime getSnapshotTime() {
        return this.snapshotTime;
    }

    @Override
    public Boolean isFlushNotifyQueued() {
        return this.flushNotifyQueued;
    }

    /**
     * Collects values through chained setters. A Builder can be reused, and each build() creates a
     * new snapshot from its current values.
     */
    public static class Builder {
        private DateTime snapshotTime;
        private Set<String> routeOperationsIds;
        private Optional<Long> minLocationId;
        private Optional<Long> maxLocationId;
        private Optional<Long> foxId;

        private String id;
        private String routeId;
        private String authToken;
        private Boolean flushNotifyQueued;


        /**
         * The three Optional fields start empty so callers may skip them. Every other field starts
         * null and must be set before build().
         */
        public Builder() {
            this.minLocationId = Optional.empty();
            this.maxLocationId = Optional.empty();
            this.foxId = Optional.empty();
        }

        public RouteSnapshotImpl build() {
            // Each check throws NullPointerException with its message at the first null field, in
            // this order, so only the first missing value is reported.
            Preconditions.checkNotNull(this.id, "id cannot be null");
            Preconditions.checkNotNull(this.routeId, "routeId cannot be null");
            Preconditions.checkNotNull(this.snapshotTime, "snapTime cannot be null");
            Preconditions.checkNotNull(this.routeOperationsIds, "operationIds cannot be null");
            // These three checks fail only if a setter was given null explicitly, because the
            // constructor made the fields empty.
            Preconditions.checkNotNull(this.minLocationId, "minLocationId cannot be null");
            Preconditions.checkNotNull(this.maxLocationId, "maxLocationId cannot be null");
            Preconditions.checkNotNull(this.authToken, "authToken cannot be null");
            Preconditions.checkNotNull(this.flushNotifyQueued, "flushNotifyQueued cannot be null");
            Preconditions.checkNotNull(foxId, "foxId cannot be null");

            return new RouteSnapshotImpl(
                    this.id,
                    this.routeId,
                    this.snapshotTime,
                    this.routeOperationsIds,
                    this.minLocationId,
                    this.maxLocationId,
                    this.authToken,
                    this.flushNotifyQueued,
                    this.foxId);
        }

        /**
         * Setters store the value as given, without checks, and return this for chaining. Nulls
         * are caught only in build().
         */
        public Builder setAuthToken(String authToken) {
            this.authToken = authToken;

            return this;
        }

        public Builder setFlushNotifyQueued(Boolean flushNotifyQueued) {
            this.flushNotifyQueued = flushNotifyQueued;

            return this;
        }

        /**
         * Passing null here replaces the empty default and makes build() fail.
         */
        public Builder setFoxId(Optional<Long> foxId) {
            this.foxId = foxId;

            return this;
        }

        public Builder setId(String id) {
            this.id = id;

            return this;
        }

        public Builder setMaxLocationId(Optional<Long> maxLocationId) {
            this.maxLocationId = maxLocationId;

            return this;
        }

        public Builder setMinLocationId(Optional<Long> minLocationId) {
            this.minLocationId = minLocationId;

            return this;
        }

        public Builder setRouteOperationsIds(Set<String> routeOperationsIds) {
            this.routeOperationsIds = routeOperationsIds;

            return this;
        }

        public Builder setRouteId(String routeId) {
            this.routeId = routeId;

            return this;
        }

        public Builder setSnapshotTime(DateTime snapshotTime) {
            this.snapshotTime = snapshotTime;

            return this;
        }
    }

    /**
     * Private, so construction goes through the Builder or from(). The parameter order differs
     * from the field declaration order, with foxId last.
     */
    private RouteSnapshotImpl(
            String id,
            String routeId,
            DateTime snapshotTime,
            Set<String> routeOperationsIds,
            Optional<Long> minLocationId,
            Optional<Long> maxLocationId,
            String authToken,
            Boolean flushNotifyQueued,
            Optional<Long> foxId) {
        this.id = id;
        this.routeId = routeId;
        this.snapshotTime = snapshotTime;
        this.routeOperationsIds = routeOperationsIds;
        this.minLocationId = minLocationId;
        this.maxLocationId = maxLocationId;
        this.authToken = authToken;
        this.flushNotifyQueued = flushNotifyQueued;
        this.foxId = foxId;
    }
}
