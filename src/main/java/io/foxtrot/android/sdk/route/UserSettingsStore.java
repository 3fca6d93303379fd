/*
 * Stores user settings as string pairs in private shared preferences. put writes one pair and
 * returns it as a key-value object, get reads one value, clear wipes everything, and
 * getAllIfPresent returns the whole contents only when every requested key exists.
 */
package io.foxtrot.android.sdk.route;

import android.content.Context;
import android.content.SharedPreferences;

import io.foxtrot.android.sdk.models.KeyValue;
import io.foxtrot.android.sdk.models.KeyValueImpl;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.Map;
import java.util.Set;

public class UserSettingsStore implements UserSettingsSource {

  private final SharedPreferences preferences;

  private UserSettingsStore(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public static UserSettingsStore create(Context context) {
    SharedPreferences preferences =
        context.getSharedPreferences("user-settings", Context.MODE_PRIVATE);
    return new UserSettingsStore(preferences);
  }

  @Override public void clear() {
    preferences.edit().clear().apply();
  }

  @Override
  public KeyValue put(String key, String value) {
    preferences.edit().putString(key, value).apply();
    return KeyValueImpl.create(key, value);
  }

  @Override
  public Optional<Map<String, String>> getAllIfPresent(Set<String> keys) {
    // An empty key set always matches, so it returns every stored setting, while a single missing
    // key gives an empty result.
    if (Stream.of(keys)
        .allMatch(preferences::contains)) {
      // The map holds every stored entry, not only the requested keys.
      Map<String, ?> all = preferences.getAll();
      //noinspection unchecked
      return Optional.of((Map<String, String>) ((Map) all));
    }
    return Optional.empty();
  }

  @Override
  public Optional<String> get(String key) {
    return Optional.ofNullable(preferences.getString(key, null));
  }
}
