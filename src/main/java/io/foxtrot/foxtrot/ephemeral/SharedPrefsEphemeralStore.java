/*
 * Stores one timestamp per id in a single private SharedPreferences file. Each id is prefixed with
 * `keyPrefix`, so several stores can share that file without key clashes.
 */
package io.foxtrot.foxtrot.ephemeral;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import io.foxtrot.deps.annimon.stream.Optional;

/**
 * A timestamp store backed by shared prefs.
 */
public class SharedPrefsEphemeralStore implements EphemeralStore {
    private final SharedPreferences prefs;
    private final String keyPrefix;

    private SharedPrefsEphemeralStore(SharedPreferences prefs, String keyPrefix) {
        this.prefs = prefs;
        this.keyPrefix = keyPrefix;
    }

    static SharedPrefsEphemeralStore create(Context context, String keyPrefix) {
        // Every store uses this one file whatever its prefix, so `clear` removes entries for all
        // prefixes.
        String key = "ephemeral-driver";
        return new SharedPrefsEphemeralStore(context.getSharedPreferences(key, Context.MODE_PRIVATE), keyPrefix);
    }

    private String key(String id) {
        return keyPrefix + id;
    }

    public boolean contains(String id) {
        return prefs.contains(key(id));
    }

    public Optional<Long> get(String id) {
        if (prefs.contains(key(id))) {
            // The -1 default is never returned because the key was checked first. A stored -1
            // still comes back as present.
            long timestamp = prefs.getLong(key(id), -1);
            return Optional.of(timestamp);
        }
        return Optional.empty();
    }

    public void put(String id, Long timestamp) {
        // `apply` writes to disk asynchronously, but `get` sees the new value at once. A null
        // timestamp throws `NullPointerException` when unboxed.
        prefs.edit().putLong(key(id), timestamp).apply();
    }

    @SuppressLint("ApplySharedPref")
    public void clear() {
        // `commit` blocks until the file is written, unlike `put`.
        prefs.edit().clear().commit();
    }
}
