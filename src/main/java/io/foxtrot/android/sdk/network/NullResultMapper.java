/*
 * Discards a StatusResponse and returns null, leaving only the request's success or failure. Input
 * of another type throws ClassCastException.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.base.Function;

public final class NullResultMapper implements Function {
    public static final NullResultMapper INSTANCE = new NullResultMapper();

    private NullResultMapper(){}

    @Override
    public Object apply(Object input) {
        StatusResponse response = (StatusResponse) input;

        return null;
    }
}
