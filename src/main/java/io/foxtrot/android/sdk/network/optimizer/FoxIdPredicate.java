/*
 * Matches delivery items whose id equals a given long; RouteCache.findRouteContainingStop uses it
 * to find the route that holds a delivery item.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.RouteAttempts;
import io.foxtrot.deps.annimon.stream.function.Predicate;

final class FoxIdPredicate implements Predicate<RouteAttempts> {
  private final long foxId;

  FoxIdPredicate(final long foxId) {
    super();
    this.foxId = foxId;
  }

  @Override
  public boolean test(final RouteAttempts delivery) {
    final long foxIdFunction = delivery.getFoxId();
    final long foxIdParam = foxId;
    return foxIdFunction == foxIdParam;
  }
}
