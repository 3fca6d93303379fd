/*
 * Reads a single response and returns a StringPair of its "key" string and the "dc_ext_id" of its
 * "driver" object. It yields the same pair as DriverCodeKeyMapper but takes both values from one
 * response.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.network.models.StringPair;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.base.Function;

public final class DriverKeyExtractor implements Function {

    public static final DriverKeyExtractor INSTANCE = new DriverKeyExtractor();

    private DriverKeyExtractor(){}

    @Override
    public Object apply(Object input) {
        StatusResponse response = (StatusResponse) input;

        JsonObject driver = response.getData().getAsJsonObject("driver");
        return StringPair.of(response.getData().get("key").getAsString(),
                driver.get("dc_ext_id").getAsString());
    }
}
