/*
 * Turns a StatusResponse into a ClientConfig by reading two string keys from the data's "keys"
 * object and converting its "config" object into a map; a missing object or key makes apply throw.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.base.Function;

public final class ClientConfigMapper implements Function {
    public static final ClientConfigMapper INSTANCE = new ClientConfigMapper();

    private ClientConfigMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        JsonObject data = ((StatusResponse) obj).getData();
        JsonObject keys = data.getAsJsonObject("keys");
        String pubnubSubKey = keys.get("pubnub_sub_key").getAsString();
        String bugsnagKey = keys.get("bugsnag_key").getAsString();
        JsonObject config = data.getAsJsonObject("config");
        ClientConfig.Builder model = ClientConfig.builder();
        model.setPubnubSubKey(pubnubSubKey);
        model.setBugsnagKey(bugsnagKey);
        // The whole config object goes through JsonUtils.toMap, so its entries are passed on here
        // without any per-key checks.
        model.setConfig(JsonUtils.toMap(config));
        return model.build();
    }
}
