/*
 * Throws away the StatusResponse and returns null, so the caller sees only success or failure.
 * Other input types throw ClassCastException.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.base.Function;

public final class NullResultMapperD implements Function {
    public static final NullResultMapperD INSTANCE = new NullResultMapperD();

    private NullResultMapperD(){}

    @Override
    public Object apply(Object input) {
        StatusResponse response = (StatusResponse) input;

        return null;
    }
}
