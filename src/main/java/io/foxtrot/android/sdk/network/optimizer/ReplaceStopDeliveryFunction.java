/*
 * Appends one attempt to the delivery item whose id matches and leaves every other item as it is;
 * FakeRouteService.addDeliveryToRoute applies it to each item of a route through applyToStops.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.RouteAttempt;
import io.foxtrot.android.sdk.network.route.RouteAttempts;
import io.foxtrot.deps.annimon.stream.function.Function;

final class ReplaceStopDeliveryFunction implements Function<RouteAttempts, RouteAttempts> {
  private final long foxId;
  private final RouteAttempt delivery;

  ReplaceStopDeliveryFunction(final long foxId, final RouteAttempt delivery) {
    super();
    this.foxId = foxId;
    this.delivery = delivery;
  }

  @Override
  public RouteAttempts apply(final RouteAttempts input) {
    RouteAttempts output = input;
    final Long currentStopId = input.getFoxId();
    // Items must carry an id, since it is unboxed for this comparison.
    if (currentStopId.longValue() == foxId) {
      final RouteAttempts.Builder builder = input.toBuilder();
      builder.addAttempt(this.delivery);
      output = builder.build();
    }
    return output;
  }
}
