/*
 * Chains a second request from a first response. It sends the response driver's "driver_code" as
 * "secret" and the local driver's id as "ext_id" to "/v2/driver/key". The reply is mapped by
 * DriverCodeKeyMapper, which keeps the first response for its "dc_ext_id". As an AsyncFunction it
 * returns that new future, so the outer future completes only when the key request does.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.util.concurrent.AsyncFunction;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public final class DriverKeyRequest implements AsyncFunction {
    public final DriverApi api;
    public final Driver driver;
    public final String authorization;


    public DriverKeyRequest(DriverApi api, Driver driver, String authorization) {
        this.api = api;
        this.driver = driver;
        this.authorization = authorization;
    }

    @Override
    public ListenableFuture apply(Object input) {
        StatusResponse response = (StatusResponse) input;
        JsonObject data = JsonUtils.toJsonObject(ImmutableMap.of("secret",
                response.getData().getAsJsonObject("driver").get("driver_code").getAsString(), "ext_id", driver.getId()));
        ListenableFuture future = api.post(api.baseUrl("/v2/driver/key"), authorization, data);
        return api.requestExecutor.transform(future, new DriverCodeKeyMapper(response));
    }
}
