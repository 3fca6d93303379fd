/*
 * Turns a StatusResponse into an Optional ApiResult: a pending result when the response reports
 * pending, otherwise a success carrying the first entry of "route_ids" as a Long.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.models.ApiResult;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;

public final class RouteIdExtractor implements Function {
    public static final RouteIdExtractor INSTANCE = new RouteIdExtractor();

    private RouteIdExtractor() {
    }

    @Override
    public final Object apply(Object obj) {
        StatusResponse statusResponse = (StatusResponse) obj;
        // Any later IDs in the array are ignored, and an empty array fails at get(0).
        return statusResponse.isPending() ? Optional.of(ApiResult.pending()) : Optional.of(ApiResult.success(Long.valueOf(statusResponse.getData().getAsJsonArray("route_ids").get(0).getAsLong())));
    }
}
