package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.RouteAttempt;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.Multimap;

import java.util.Map;
import java.util.concurrent.Callable;

final class MapStopIdsTask implements Callable<Map<String, Long>> {
  private final FakeRouteService service;
  private final Multimap<Long, ScheduledDeliveryAttempt> groupedDeliveries;

  MapStopIdsTask(
      final FakeRouteService service,
      final Multimap<Long, ScheduledDeliveryAttempt> groupedDeliveries) {
    super();
    this.service = service;
    this.groupedDeliveries = groupedDeliveries;
  }

  // Adds each attempt to its delivery (keyed by the delivery's fox id) and answers attempt id -> new fox id.
  @Override
  public Map<String, Long> call() {
    final ImmutableMap.Builder<String, Long> foxIds = ImmutableMap.builder();
    for (final Map.Entry<Long, ScheduledDeliveryAttempt> entry : groupedDeliveries.entries()) {
      final RouteAttempt added = this.service.addDeliveryToRoute(entry);
      foxIds.put(added.getId(), added.getFoxId());
    }
    return foxIds.build();
  }
}
