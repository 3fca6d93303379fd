/*
 * Discards any StatusResponse and returns null; RouteApi.deleteRoute uses it to reduce the finish
 * request to a Void future.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.base.Function;

public final class IgnoreResponse implements Function<StatusResponse, Void> {
    public static final IgnoreResponse INSTANCE = new IgnoreResponse();

    private IgnoreResponse() {

    }

    @Override
    public Void apply(StatusResponse s) {
        return null;
    }
}
