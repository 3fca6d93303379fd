/*
 * Starts a refresh of the route with the given id and returns a future for it.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public interface RouteRefresher {
  ListenableFuture<Void> refreshRoute(String routeId);
}
