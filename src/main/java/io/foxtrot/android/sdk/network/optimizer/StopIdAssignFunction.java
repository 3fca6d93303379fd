/*
 * Prepares one stop for storage: it keeps or draws the stop id, fills missing travel figures with
 * defaults, and runs every delivery item through RouteIdAssignFunction so that items and their
 * attempts get ids too. FakeRouteService.buildRoute applies it to every stop after ordering them.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.RouteAttempts;
import io.foxtrot.android.sdk.network.route.Waypoint2;
import io.foxtrot.common.core.utils.SecureRandomHolder;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;
import java.util.Objects;

final class StopIdAssignFunction implements Function<Waypoint2, Waypoint2> {
  private final IdAssigner idAssigner;

  StopIdAssignFunction(final IdAssigner idAssigner) {
    super();
    this.idAssigner = idAssigner;
  }

  @Override
  public Waypoint2 apply(final Waypoint2 stop) {
    final IdAssigner idAssigner = this.idAssigner;
    Objects.requireNonNull(idAssigner);

    // An existing id is kept; otherwise a random long comes from SecureRandomHolder.
    final Long stopId = Optional.ofNullable(stop.getFoxId()) //
        .orElse(SecureRandomHolder.RANDOM.nextLong());
    // Service time and eta stay empty when they are missing, unlike the two travel figures below.
    final Optional<Long> serviceTime = Optional.ofNullable(stop.getServiceTimeInSeconds());
    // A missing distance defaults to 20 and a missing time from the previous waypoint to 30.
    // Example: a stop with no distance and a time of 45 comes out with 20 and 45.
    final Long distance = Optional.ofNullable(stop.getDistanceInMetersFromPreviousWaypoint()) //
        .orElse(20L);
    final Long timeFromPrevious = Optional.ofNullable(stop.getTimeInSecondsFromPreviousWaypoint()) //
        .orElse(30L);
    final Optional<org.joda.time.DateTime> eta = Optional.ofNullable(stop.getEta());

    final List<RouteAttempts> deliveryItems = stop.getInternalDeliveryItems();

    // transform the delivery items as well (route attempts).
    // update ids for deliveries and their attempts
    final Stream<RouteAttempts> streams = Stream.of(deliveryItems);
    // Items keep their order; only missing ids are filled.
    final List<RouteAttempts> deliveryItemsWithIds = streams //
        .map(new RouteIdAssignFunction(idAssigner)) //
        .collect(StreamCollectors.toList());

    return stop.toBuilder() //
        .setFoxId(stopId) //
        .setDeliveries(deliveryItemsWithIds) //
        .setServiceTimeInSeconds(serviceTime) //
        .setDistanceInMetersFromPreviousWaypoint(distance) //
        .setTimeInSecondsFromPreviousWaypoint(timeFromPrevious) //
        .setEta(eta) //
        .build(false);
  }
}
