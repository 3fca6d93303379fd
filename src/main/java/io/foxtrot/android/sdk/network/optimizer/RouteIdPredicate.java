/*
 * Matches routes whose getId() equals a given string; RouteCache.findFoxIdByRouteId filters with
 * it.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.Route2;
import io.foxtrot.deps.annimon.stream.function.Predicate;

final class RouteIdPredicate implements Predicate<Route2> {
  private final String id;

  RouteIdPredicate(final String id) {
    super();
    this.id = id;
  }

  @Override
  public boolean test(final Route2 r) {
    final String routeToken = r.getId();
    final String routeTokenParam = id;
    // equals is called on the route's own id, so each tested route needs a non-null getId(); a
    // null argument never matches.
    return routeToken.equals(routeTokenParam);
  }
}
