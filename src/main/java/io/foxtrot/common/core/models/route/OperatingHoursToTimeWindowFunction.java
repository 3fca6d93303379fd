/*
 * Converts OperatingHours into a TimeWindow with the same start and end, shared through one
 * stateless singleton instance.
 */
package io.foxtrot.common.core.models.route;

import io.foxtrot.deps.annimon.stream.function.Function;

public final class OperatingHoursToTimeWindowFunction implements Function<OperatingHours, TimeWindow> {
  public static final OperatingHoursToTimeWindowFunction INSTANCE =
      new OperatingHoursToTimeWindowFunction();

  @Override
  public TimeWindow apply(OperatingHours input) {
    // TimeWindow's builder rejects null bounds and a start that is not before the end, so such
    // hours throw here.
    return TimeWindow.builder()
        .setStart(input.getStart())
        .setEnd(input.getEnd())
        .build();
  }

  private OperatingHoursToTimeWindowFunction() { }
}
