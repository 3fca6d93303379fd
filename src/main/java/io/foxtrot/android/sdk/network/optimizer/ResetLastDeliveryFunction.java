/*
 * Flags the last attempt of the delivery item with a matching id as not valid and leaves other
 * items unchanged; FakeRouteService.resetLastDelivery applies it through applyToStops.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.RouteAttempt;
import io.foxtrot.android.sdk.network.route.RouteAttempts;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;
import java.util.Objects;

final class ResetLastDeliveryFunction implements Function<RouteAttempts, RouteAttempts> {
  private final Long foxId;

  ResetLastDeliveryFunction(final Long foxId) {
    super();
    this.foxId = foxId;
  }

  @Override
  public RouteAttempts apply(final RouteAttempts input) {
    RouteAttempts output = input;
    // Objects.equals lets a null id on either side compare without throwing, and two null ids
    // count as a match.
    final boolean equals = Objects.equals(input.getFoxId(), foxId);
    if (equals) {
      final RouteAttempts.Builder builder = input.toBuilder();
      final List<RouteAttempt> attempts = builder.getAttempts();
      // An item without attempts is rebuilt with no change.
      if (!attempts.isEmpty()) {
        final RouteAttempt lastAttemptInList = attempts.get(attempts.size() - 1);
        final RouteAttempt.Builder lastAttemptBuilder = lastAttemptInList.toBuilder();
        lastAttemptBuilder.setValid(false);
        final RouteAttempt buildLastAttempt = lastAttemptBuilder.build();
        // The replacement is written into the list taken from the builder before build() runs.
        // Example: attempts A, B, C become A, B and a copy of C marked not valid.
        attempts.set(attempts.size() - 1, buildLastAttempt);
      }
      output = builder.build();
    }
    return output;
  }
}
