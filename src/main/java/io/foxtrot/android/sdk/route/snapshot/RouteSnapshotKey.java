/*
 * Value key holding only a snapshot id and a route id. equals and hashCode are both built from
 * these two fields, so it works as a map or set key.
 */
package io.foxtrot.android.sdk.route.snapshot;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class RouteSnapshotKey implements RouteSnapshot {
    private final String id;
    private final String routeId;

    private RouteSnapshotKey(String id, String routeId) {
        this.id = id;
        this.routeId = routeId;
    }

    /**
     * Package-private; reduces any RouteSnapshot, including a full one, to its two identifying
     * fields.
     */
    static RouteSnapshotKey from(RouteSnapshot snapshot) {
        return new RouteSnapshotKey(snapshot.getId(), snapshot.getRouteId());
    }

    /**
     * Stores both values without checks.
     */
    public static RouteSnapshotKey of(String id, String routeId) {
        return new RouteSnapshotKey(id, routeId);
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
        if (RouteSnapshotKey.class != other.getClass()) {
            return false;
        }

        // field comparison
        RouteSnapshotKey o = (RouteSnapshotKey) other;

        return (Objects.equals(this.id, o.id) && Objects.equals(this.routeId, o.routeId));
    }

    @NonNull
    @Override
    public String getId() {
        return this.id;
    }

    @NonNull
    @Override
    public String getRouteId() {
        return this.routeId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.routeId);
    }
}
