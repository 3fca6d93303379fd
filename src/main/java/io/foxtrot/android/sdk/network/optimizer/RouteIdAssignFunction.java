/*
 * Fills in the id of a delivery item and of each of its attempts, keeping ids that are already
 * present; StopIdAssignFunction applies it to every item of a stop, and it hands each attempt on
 * to DeliveryIdAssignFunction.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.RouteAttempt;
import io.foxtrot.android.sdk.network.route.RouteAttempts;
import io.foxtrot.common.core.utils.SecureRandomHolder;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.List;
import java.util.Objects;

final class RouteIdAssignFunction implements Function<RouteAttempts, RouteAttempts> {
  private final IdAssigner idAssigner;

  RouteIdAssignFunction(final IdAssigner idAssigner) {
    super();
    this.idAssigner = idAssigner;
  }

  @Override
  public RouteAttempts apply(final RouteAttempts delivery) {
    final IdAssigner idAssigner = this.idAssigner;
    Objects.requireNonNull(idAssigner);

    // A present id is kept, otherwise a random long is used; because orElse takes an already
    // computed value, a random number is drawn either way.
    final Long stopId =
        Optional.ofNullable(delivery.getFoxId()) //
            .orElse(SecureRandomHolder.RANDOM.nextLong());

    // assign ids to the attempts as well
    final Stream<RouteAttempt> streams = Stream.of(delivery.getAttempts());
    // Attempts keep their order and only missing ids change. Example: attempts with ids 7 and null
    // come out with 7 and a random long.
    final List<RouteAttempt> deliveryAttempts = streams //
        .map(new DeliveryIdAssignFunction(idAssigner)) //
        .collect(StreamCollectors.toList());

    return delivery.toBuilder() //
        .setFoxId(stopId) //
        .setAttempts(deliveryAttempts)//
        .build();
  }
}
