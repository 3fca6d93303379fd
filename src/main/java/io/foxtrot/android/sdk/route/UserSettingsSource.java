package io.foxtrot.android.sdk.route;

import io.foxtrot.android.sdk.models.KeyValue;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Map;
import java.util.Set;

/**
 * Named string settings that can be cleared, written one at a time, and read singly or as a
 * required group.
 */
public interface UserSettingsSource {

  void clear();

  KeyValue put(String name, String value);

  /**
   * @return the map of names to values if all are present
   */
  Optional<Map<String, String>> getAllIfPresent(Set<String> names);

  /**
   * @param key lookup key
   * @return the optional value
   */
  Optional<String> get(String key);
}
