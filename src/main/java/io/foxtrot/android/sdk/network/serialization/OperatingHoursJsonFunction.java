/*
 * Stateless singleton that turns one operating-hours window into a JSON object with start and end
 * as whole epoch seconds.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.models.route.OptimizedOperatingHours;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

public final class OperatingHoursJsonFunction implements Function<OptimizedOperatingHours, JsonObject> {
    public static final OperatingHoursJsonFunction INSTANCE = new OperatingHoursJsonFunction();

    @Override
    public JsonObject apply(final OptimizedOperatingHours optimizedOperatingHours) {
        // Both bounds are truncated by integer division, so 90500 ms becomes 90.
        return io.foxtrot.common.core.utils.JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
                "start", optimizedOperatingHours.getStart().getMillis() / 1000L,
                "end", optimizedOperatingHours.getEnd().getMillis() / 1000L));
    }

    private OperatingHoursJsonFunction() {

    }
}
