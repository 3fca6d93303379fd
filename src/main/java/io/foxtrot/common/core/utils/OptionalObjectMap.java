/*
 * HashMap with Optional-based reading and conditional writing.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.deps.annimon.stream.Optional;

import java.util.HashMap;

public class OptionalObjectMap<K, V> extends HashMap<K, V> {
    public Optional<V> getOpt(K key) {
        // A key mapped to null looks the same as a missing key: both give an empty Optional.
        return Optional.ofNullable(get(key));
    }

    /**
     * An empty Optional leaves the map untouched, including any existing entry for the key, and
     * returns null; otherwise the value is stored and returned.
     */
    public V putIfPresent(K key, Optional<? extends V> value) {
        if (value.isPresent()) {
            this.put(key, value.get());
            return value.get();
        } else {
            return null;
        }
    }
}
