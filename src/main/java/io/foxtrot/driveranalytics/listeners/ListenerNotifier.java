/*
 * Delivers one route map to each listener it is applied to, posting the callback to that
 * listener's own handler instead of calling the listener directly.
 */
package io.foxtrot.driveranalytics.listeners;

import io.foxtrot.deps.annimon.stream.function.Consumer;
import io.foxtrot.driveranalytics.models.RouteAnalysisListener;

import java.util.Map;

/**
 * Posts the route analyses to each listener on the listener's own handler.
 */
public final class ListenerNotifier implements Consumer {
  public final Map routesMap;

  @Override
  public final void accept(final Object argument) {
    final Map _routesMap = routesMap;
    final RouteAnalysisListener _listener = ((RouteAnalysisListener) argument);
    // The callback runs whenever the handler executes it, and every listener receives the same map
    // instance.
    _listener.getHandler().post(() -> _listener.onRouteAnalysesReceived(_routesMap));
  }

  public ListenerNotifier(Map routesMap) {
    this.routesMap = routesMap;
  }
}
