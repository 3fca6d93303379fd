/*
 * Stateless singleton function that reduces a stored DetailedRouteSnapshot to its
 * RouteSnapshotKey.
 */
package io.foxtrot.android.sdk.route.snapshot;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteSnapshotKeyMapper implements Function<Object, RouteSnapshot> {
    public static final RouteSnapshotKeyMapper INSTANCE = new RouteSnapshotKeyMapper();

    private RouteSnapshotKeyMapper() {}

    @Override
    public final RouteSnapshot apply(Object object) {
        // The input must be a DetailedRouteSnapshot; anything else throws ClassCastException.
        DetailedRouteSnapshot it = (DetailedRouteSnapshot) object;


        return RouteSnapshotKey.of(it.getId(), it.getRouteId());
    }
}
