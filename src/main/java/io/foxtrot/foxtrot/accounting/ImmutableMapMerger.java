package io.foxtrot.foxtrot.accounting;

import com.google.common.collect.ImmutableMap;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.BiFunction;

import java.util.Map;

/**
 * Merges the delivery statuses of two waypoints into one map
 */
public final class ImmutableMapMerger implements BiFunction<Map<String, Optional>, Map<String, Optional>, Map<String, Optional>> {
    public static final ImmutableMapMerger INSTANCE = new ImmutableMapMerger();

    private ImmutableMapMerger() {
    }

    @Override
    public Map<String, Optional> apply(Map<String, Optional> first, Map<String, Optional> second) {
        return ImmutableMap.<String, Optional>builder().putAll(first).putAll(second).build();
    }
}
