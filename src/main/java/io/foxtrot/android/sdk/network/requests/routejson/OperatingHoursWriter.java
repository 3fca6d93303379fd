/*
 * Appends each operating-hours window to the shared array as a start/end pair in whole seconds;
 * one instance is handed to forEach, so the array fills in stream order.
 */
package io.foxtrot.android.sdk.network.requests.routejson;

import io.foxtrot.common.core.models.route.OptimizedOperatingHours;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

public final class OperatingHoursWriter implements Consumer<OptimizedOperatingHours> {
  public final JsonArray operatingHours;

  public OperatingHoursWriter(JsonArray operatingHours) {
    this.operatingHours = operatingHours;
  }

  @Override
  public void accept(OptimizedOperatingHours operatingHour) {
    // Dividing by 1000 truncates toward zero, so 90,999 ms becomes 90 seconds.
    operatingHours.add(JsonUtils.toJsonObject(ImmutableMap.<String, Object>of(
      "start", operatingHour.getStart().getMillis() / 1000,//millis -> seconds
      "end", operatingHour.getEnd().getMillis() / 1000))); //millis -> seconds
  }
}
