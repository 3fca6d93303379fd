/*
 * Marks a waypoint as active when at least one of its deliveries passes ActiveDeliveryPredicate;
 * FakeRouteService.buildRoute uses it to place such stops first.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.Waypoint2;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Predicate;

final class ActiveRoutePredicate implements Predicate<Waypoint2> {
  static final ActiveRoutePredicate INSTANCE = new ActiveRoutePredicate();

  private ActiveRoutePredicate() {
    super();
  }

  @Override
  public boolean test(final Waypoint2 t) {
    // anyMatch on an empty delivery list yields false, so a stop without deliveries is inactive.
    return Stream.of(t.copyDeliveries()).anyMatch(ActiveDeliveryPredicate.INSTANCE);
  }
}
