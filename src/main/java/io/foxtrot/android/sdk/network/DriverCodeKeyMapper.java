/*
 * Pairs the "key" string from a key response with the "dc_ext_id" of the "driver" object in an
 * earlier response, held since construction, so two responses combine into one StringPair.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.network.models.StringPair;
import io.foxtrot.deps.google.guava.base.Function;

public final class DriverCodeKeyMapper implements Function {
    public final StatusResponse response;

    public DriverCodeKeyMapper(StatusResponse response) {
        this.response = response;
    }

    @Override
    public Object apply(Object input) {
        return StringPair.of(((StatusResponse) input).getData().get("key").getAsString(),
                response.getData().getAsJsonObject("driver").get("dc_ext_id").getAsString());
    }
}
