/*
 * Turns OperatingHours into a JSON object with "start" and "end" in epoch millis, through one
 * shared stateless instance; RouteAttemptsOperationAdapter reads these two keys back.
 */
package io.foxtrot.android.sdk.serializers;

import io.foxtrot.common.core.models.route.OperatingHours;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

public final class OperatingHoursMapper implements Function<OperatingHours, JsonObject> {
    public static final OperatingHoursMapper INSTANCE = new OperatingHoursMapper();
    private OperatingHoursMapper() {
    }

    @Override
    public final JsonObject apply(OperatingHours o) {
        // Both bounds must be non-null, since getMillis is called on each.
        return JsonUtils.toJsonObject(ImmutableMap.of("start", o.getStart().getMillis(), "end", o.getEnd().getMillis()));
    }
}
