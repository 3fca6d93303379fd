/*
 * Wraps FakeRouteService.removeRoute in a Callable for cancelRoute; despite its name, routeToken
 * holds a long route id, and an id with no stored route raises NotFoundException.
 */
package io.foxtrot.android.sdk.network.optimizer;

import java.util.concurrent.Callable;

final class RemoveRouteTask implements Callable<Void> {
  private final FakeRouteService service;
  private final long routeToken;

  RemoveRouteTask(final FakeRouteService service, final long routeToken) {
    super();
    this.service = service;
    this.routeToken = routeToken;
  }

  @Override
  public Void call() {
    return this.service.removeRoute(this.routeToken);
  }
}
