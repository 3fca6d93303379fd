/*
 * Stateless function serializing operating hours to a JSON object whose start and end are whole
 * seconds.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.models.route.OperatingHours;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

/**
 * Map OperatingHours model objects to JSON.
 */
public final class OperatingHoursMapper implements Function<OperatingHours, JsonElement> {
  public static final OperatingHoursMapper INSTANCE = new OperatingHoursMapper();

  @Override
  public JsonElement apply(final OperatingHours operatingHours) {
    // Integer division drops sub-second parts, e.g. 1500 ms becomes 1; OperatingHoursParser reads
    // these values back as seconds.
    JsonObject operatingHoursJson = JsonUtils.toJsonObject(ImmutableMap.of(
        "start", operatingHours.getStart().getMillis() / 1000,
        "end", operatingHours.getEnd().getMillis() / 1000));

    return operatingHoursJson;
  }

  private OperatingHoursMapper() {
  }
}
