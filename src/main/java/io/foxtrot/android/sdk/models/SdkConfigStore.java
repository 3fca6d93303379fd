/*
 * Reads and writes SDK settings in a UserSettingsSource under fixed string keys: a device info
 * sync time, and three entries that together form a ClientConfig. setConfig writes the pubnub key,
 * the bugsnag key and the JSON-encoded config map as three separate entries. getConfig requests
 * those same three keys and maps the result with SdkConfigMapper.
 */
package io.foxtrot.android.sdk.models;

import io.foxtrot.android.sdk.route.UserSettingsSource;
import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Set;

public class SdkConfigStore {
  private final static String DEVICE_INFO_SYNC_TIME_KEY = "sdk.device_info_sync_time";
  private final static String PUBNUB_SUB_KEY_NAME = "sdk_keys.pubnub_sub_key";
  private final static String BUGSNAG_KEY_NAME = "sdk_keys.bugsnag_key";
  private final static String SDK_CONFIG_KEY = "sdk.config";
  private final static Set<String> requiredKeys = ImmutableSet
      .of(PUBNUB_SUB_KEY_NAME, BUGSNAG_KEY_NAME, SDK_CONFIG_KEY);

  private final UserSettingsSource store;

  private SdkConfigStore(final UserSettingsSource store) {
    this.store = store;
  }

  public final static SdkConfigStore of(final UserSettingsSource store) {
    return new SdkConfigStore(store);
  }

  public long getDeviceInfoSyncTime() {
    // A missing key reads as 0. A stored value that is not a number makes Long.valueOf throw
    // NumberFormatException.
    return store.get(DEVICE_INFO_SYNC_TIME_KEY).map(Long::valueOf).orElse(0L);
  }

  public Optional<ClientConfig> getConfig() {
    return store.getAllIfPresent(requiredKeys).map(SdkConfigMapper.INSTANCE);
  }

  public SdkConfigStore setDeviceInfoSyncTime(final long deviceInfoSyncTime) {
    // Stored as a decimal string, so 12345 is saved as "12345" and read back by Long.valueOf.
    store.put(DEVICE_INFO_SYNC_TIME_KEY, String.valueOf(deviceInfoSyncTime));
    return this;
  }

  public SdkConfigStore setConfig(final ClientConfig config) {
    store.put(PUBNUB_SUB_KEY_NAME, config.getPubnubSubKey());
    store.put(BUGSNAG_KEY_NAME, config.getBugsnagKey());
    store.put(SDK_CONFIG_KEY, JsonUtils.mapToJson(config.getConfig()));
    return this;
  }
}
