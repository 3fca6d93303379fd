/*
 * Wraps FakeRouteService.deleteRouteById in a Callable so deleteRoute can submit it to the
 * service's executor; a route id with no stored route raises NotFoundException from the cache.
 */
package io.foxtrot.android.sdk.network.optimizer;

import java.util.concurrent.Callable;

final class DeleteRouteTask implements Callable<Void> {
  private final FakeRouteService service;
  private final long foxId;

  DeleteRouteTask(final FakeRouteService service, final long foxId) {
    super();
    this.service = service;
    this.foxId = foxId;
  }

  @Override
  public Void call() {
    return this.service.deleteRouteById(this.foxId);
  }
}
