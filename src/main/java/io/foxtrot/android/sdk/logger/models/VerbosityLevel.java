/*
 * Defines seven log severity levels in ascending order, each carrying an integer code from 1 to 7.
 * The codes map back to levels through a lookup table built once when the enum initialises.
 */
package io.foxtrot.android.sdk.logger.models;

import io.foxtrot.common.core.utils.FunctionUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.EnumSet;
import java.util.Map;

public enum VerbosityLevel {
    NOISE(1),
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7);

    private final int verbosityLevel;

    VerbosityLevel(final int verbosityLevel) {
        this.verbosityLevel = verbosityLevel;
    }

    /**
     * Placed after the constants, so every level is present when the map is built, keyed by its
     * code. getFromInt then returns empty for any code outside 1 to 7, such as 0 or 8.
     */
    private static final Map<Integer, VerbosityLevel> levelsByValue =
            Stream.of(EnumSet.allOf(VerbosityLevel.class))
                    .collect(StreamCollectors.toMap(VerbosityLevel::get, FunctionUtils.identity()));

    public int get() {
        return verbosityLevel;
    }

    public static Optional<VerbosityLevel> getFromInt(final int level) {
        return Optional.ofNullable(levelsByValue.get(level));
    }
    @Override
    public String toString() {
        // Returns the constant name, so WARN prints as "WARN" rather than its code.
        return name();
    }
}
