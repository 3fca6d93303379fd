/*
 * Ignores the StatusResponse content and returns null, so only completion or failure matters. Any
 * other input type fails with ClassCastException.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.base.Function;

public final class NullResultMapperC implements Function {
    public static final NullResultMapperC INSTANCE = new NullResultMapperC();

    private NullResultMapperC(){}

    @Override
    public Object apply(Object input) {
        StatusResponse response = (StatusResponse) input;

        return null;
    }
}
