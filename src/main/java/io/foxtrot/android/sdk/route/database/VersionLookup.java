/*
 * Finds a version by using a map entry's value as the key into a version map.
 */
package io.foxtrot.android.sdk.route.database;

import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Map;

public final class VersionLookup implements Function<Map.Entry<?, String>, Integer> {

    public final Map<String, Integer> versionsByKey;

    public VersionLookup(Map<String, Integer> versionsByKey) {
        this.versionsByKey = versionsByKey;
    }

    @Override
    public Integer apply(Map.Entry<?, String> stringVersionTuple) {
        // A value with no entry gives whatever get returns for a missing key, which is null for
        // standard maps.
        return versionsByKey.get(stringVersionTuple.getValue());
    }
}
