/*
 * Creates a timestamp store backed by SharedPreferences, with ids namespaced by `keyPrefix`.
 */
package io.foxtrot.foxtrot.ephemeral;

import android.content.Context;

public class EphemeralStoreFactory {
    public static EphemeralStore create(Context context, String keyPrefix) {
        return SharedPrefsEphemeralStore.create(context, keyPrefix);
    }
}
