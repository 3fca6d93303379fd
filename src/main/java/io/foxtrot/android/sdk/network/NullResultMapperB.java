/*
 * Drops the StatusResponse and yields null, keeping only whether the request succeeded. A
 * non-StatusResponse input throws ClassCastException.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.base.Function;

public final class NullResultMapperB implements Function {
    public static final NullResultMapperB INSTANCE = new NullResultMapperB();

    private NullResultMapperB(){}

    @Override
    public Object apply(Object input) {
        StatusResponse response = (StatusResponse) input;

        return null;
    }
}
