/*
 * Immutable identity of a route snapshot, made of a snapshot id, a route id, the snapshot time in
 * milliseconds and an optional fox id. It is either taken from a DetailedRouteSnapshot or given
 * field by field. Equality requires all four values to match, and a missing fox id equals only
 * another missing one. hashCode covers the same four values, and the fox id is kept nullable
 * inside but handed out as an Optional.
 */
package io.foxtrot.android.sdk.operations.models;

import androidx.annotation.Nullable;

import io.foxtrot.android.sdk.route.snapshot.DetailedRouteSnapshot;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

import java.util.Objects;

public final class RouteSnapshotKey {

    //
    //  Fields
    //

    private final String snapshotId;
    private final String routeId;
    private final long snapshotTimeMillis;
    /**
     * Null stands for no fox id; getFoxId turns it back into an empty Optional.
     */
    @Nullable
    private final Long foxId;

    private RouteSnapshotKey(final String snapshotId, final String routeId, final long snapshotTimeMillis, @Nullable final Long foxId) {
        this.snapshotId = snapshotId;
        this.routeId = routeId;
        this.snapshotTimeMillis = snapshotTimeMillis;
        this.foxId = foxId;
    }

    //
    //  Static Methods
    //

    public static RouteSnapshotKey fromSnapshot(final DetailedRouteSnapshot snapshot) {
        // Only the snapshot itself is null-checked here; its id and route id are taken as the
        // snapshot returns them.
        Preconditions.checkNotNull(snapshot, "snapshot cannot be null");
        final String id = snapshot.getId();
        final String routeId = snapshot.getRouteId();
        // Only the millisecond value of the snapshot time is kept, so equality compares snapshot
        // times at millisecond precision.
        final long millis = snapshot.getSnapshotTime().getMillis();
        // An absent fox id becomes null, matching the nullable field.
        final Long foxId = snapshot.getFoxId().orElse(null);
        return new RouteSnapshotKey(id, routeId, millis, foxId);
    }

    public static RouteSnapshotKey create(final String snapshotId,
                                          final String routeId,
                                          final long snapTimeMillis,
                                          @Nullable final Long foxId) {
        // snapshotId and routeId must be non-null, while foxId may be null.
        Preconditions.checkNotNull(snapshotId, "snapshotId cannot be null");
        Preconditions.checkNotNull(routeId, "routeId cannot be null");
        Preconditions.checkNotNull(snapTimeMillis, "snapTimeMillis cannot be null");
        return new RouteSnapshotKey(snapshotId, routeId, snapTimeMillis, foxId);
    }

    //
    //  Methods
    //

    public Optional<Long> getFoxId() {
        return Optional.ofNullable(foxId);
    }

    public String getRouteId() {
        return routeId;
    }

    public long getSnapshotTimeMillis() {
        return snapshotTimeMillis;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o == null || (RouteSnapshotKey.class != o.getClass())) {
            result = false;
        } else {
            final RouteSnapshotKey key = (RouteSnapshotKey) o;
            result = this.snapshotTimeMillis == key.snapshotTimeMillis && Objects.equals(this.snapshotId, key.snapshotId) && Objects.equals(this.routeId, key.routeId) && Objects.equals(this.foxId, key.foxId);
        }
        return result;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes snapshotTimeMillis and accepts a null foxId, so a key with no fox id
        // still hashes consistently with equals.
        return Objects.hash(this.snapshotId, this.routeId, this.snapshotTimeMillis, this.foxId);
    }
}
