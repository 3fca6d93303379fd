/*
 * Function that drops a StatusResponse and yields null, letting RouteApi.markDeparted turn the
 * response future into a ListenableFuture<Void>.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.base.Function;

public final class DiscardResponse implements Function<StatusResponse, Void> {
    public static final DiscardResponse INSTANCE = new DiscardResponse();

    private DiscardResponse() {}

    @Override
    public Void apply(StatusResponse s) {
        return null;
    }
}
