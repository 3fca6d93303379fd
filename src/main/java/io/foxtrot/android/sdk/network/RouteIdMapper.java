/*
 * Reads data.route_id as a long and wraps it in a non-empty Optional; RouteApi.findStopId gets its
 * empty case from its not-found handler.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;

public final class RouteIdMapper implements Function<StatusResponse,Optional<Long>> {
    public static final RouteIdMapper INSTANCE = new RouteIdMapper();

    private RouteIdMapper() {}

    @Override
    public Optional<Long> apply(StatusResponse s) {
        return Optional.of(s.getData().get("route_id").getAsLong());
    }
}
