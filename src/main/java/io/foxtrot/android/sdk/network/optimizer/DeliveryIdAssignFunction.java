/*
 * Gives a route attempt an id when it has none, as the innermost step of the id pass that runs
 * route, stop, delivery item, then attempt.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.RouteAttempt;
import io.foxtrot.common.core.utils.SecureRandomHolder;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Objects;

final class DeliveryIdAssignFunction implements Function<RouteAttempt, RouteAttempt> {
  private final IdAssigner idAssigner;

  DeliveryIdAssignFunction(final IdAssigner idAssigner) {
    super();
    this.idAssigner = idAssigner;
  }

  @Override
  public RouteAttempt apply(final RouteAttempt t) {
    final IdAssigner idAssigner = this.idAssigner;
    // Fails with NullPointerException if the function was built with a null assigner.
    Objects.requireNonNull(idAssigner);

    // An existing id is kept, otherwise a random long is used; orElse takes an already computed
    // argument, so a random value is drawn on every call even when it is discarded.
    final Long deliveryId =
        Optional.ofNullable(t.getFoxId()) //
            .orElse(SecureRandomHolder.RANDOM.nextLong());

    return t.toBuilder() //
        .setFoxId(deliveryId) //
        .build();
  }
}
