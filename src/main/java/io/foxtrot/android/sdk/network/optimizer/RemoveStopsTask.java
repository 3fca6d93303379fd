package io.foxtrot.android.sdk.network.optimizer;

import java.util.Set;
import java.util.concurrent.Callable;

final class RemoveStopsTask implements Callable<Void> {
  private final FakeRouteService service;
  private final Set<Long> foxIds;

  RemoveStopsTask(final FakeRouteService service, final Set<Long> foxIds) {
    super();
    this.service = service;
    this.foxIds = foxIds;
  }

  // Undoes the last attempt of each delivery.
  @Override
  public Void call() {
    for (final Long foxId : foxIds) {
      this.service.resetLastDelivery(foxId);
    }
    return null;
  }
}
