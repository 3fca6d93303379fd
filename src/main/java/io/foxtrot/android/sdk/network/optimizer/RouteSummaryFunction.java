/*
 * Turns a cached route into a TimedStop built from its getId() string, its id as the local id, its
 * version, name and start time; RouteCache.listSummaries maps every route through it.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.Route2;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

final class RouteSummaryFunction implements Function<Route2, TimedStop> {
  static final RouteSummaryFunction INSTANCE = new RouteSummaryFunction();

  private RouteSummaryFunction() {
    super();
  }

  @Override
  public TimedStop apply(final Route2 route) {
    final Long foxId = route.getFoxId();
    // Optional.of, not ofNullable, so the route is expected to have an id; routes put into the
    // cache have one, since the map rejects null keys.
    final Optional<Long> localId = Optional.of(foxId);
    return TimedStop.of(
        DeviceToken.of(route.getId(), localId),
        route.getVersion(),
        route.getName(),
        route.getStartTime());
  }
}
