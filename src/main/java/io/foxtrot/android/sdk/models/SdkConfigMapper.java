/*
 * Converts a map of stored SDK settings into a ClientConfig. The JSON under sdk.config is parsed
 * into the config map, and the two key entries are copied as they are. The mapper holds no state,
 * so the single INSTANCE is shared.
 */
package io.foxtrot.android.sdk.models;

import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Map;

public final class SdkConfigMapper implements Function<Map<String, String>, ClientConfig> {
  public final static SdkConfigMapper INSTANCE = new SdkConfigMapper();

  private SdkConfigMapper() {
  }

  @Override
  public final ClientConfig apply(final Map<String, String> sdkValues) {
    // The keys read here are the ones in SdkConfigStore's requiredKeys, and
    // SdkConfigStore.getConfig applies this mapper to the result of getAllIfPresent for those
    // keys.
    final Map<String, Object> configMap =
        JsonUtils.toMap(JsonUtils.parseObject(sdkValues.get("sdk.config")));
    final ClientConfig.Builder builder = ClientConfig.builder();
    builder.setPubnubSubKey(sdkValues.get("sdk_keys.pubnub_sub_key"));
    builder.setBugsnagKey(sdkValues.get("sdk_keys.bugsnag_key"));
    builder.setConfig(configMap);
    return builder.build();
  }
}
