/*
 * Stateless function building a TimeWindow from a JSON object whose start and end are seconds,
 * reversing the conversion OperatingHoursMapper performs.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.android.sdk.network.route.TimeWindow;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;

/**
 * Parse OperatingHours from JSON.
 */
public final class OperatingHoursParser implements Function<JsonElement, TimeWindow> {
  public static final OperatingHoursParser INSTANCE = new OperatingHoursParser();

  @Override
  public TimeWindow apply(final JsonElement workingHoursJson) {
    final JsonObject workingHoursJsonObject = workingHoursJson.getAsJsonObject();
    // Both members are required; a missing one makes get return null and the call throw.
    final Long startInSeconds = workingHoursJsonObject.get("start").getAsLong();
    final Long end = workingHoursJsonObject.get("end").getAsLong();

    // Scales back to milliseconds, e.g. 3600 becomes 3600000; any sub-second part dropped when
    // writing is not recovered.
    final Long startInMillis = startInSeconds * 1000;
    final Long endInMillis = end * 1000;
    
    TimeWindow.Builder builder = TimeWindow.builder();
    builder.setStart(ClockUtils.fromMillis(startInMillis));
    builder.setEnd(ClockUtils.fromMillis(endInMillis));
    return builder.build();
  }

  private OperatingHoursParser() {
  }
}
