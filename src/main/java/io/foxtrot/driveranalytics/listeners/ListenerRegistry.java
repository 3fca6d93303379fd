package io.foxtrot.driveranalytics.listeners;

import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.driveranalytics.models.RouteAnalysisListener;

import java.util.Map;

/**
 * A registry of {@link RouteAnalysisListener} that can be used to register a listener and notify
 * all listeners of the analyses for all routes. Every listener gets the same map.
 */
public interface ListenerRegistry {

  /**
   * Add the specified listener to the listeners that get notified about new route analyses. The
   * listener subsequently receives {@link RouteAnalysisListener#onRouteAnalysesReceived(Map)} on
   * its own handler.
   *
   * @param listener The listener to add to the registry.
   */
  void addListener(RouteAnalysisListener listener);

  /**
   * Removes the specified listener from the registered listeners.
   *
   * @param listener The listener to remove from the registry.
   */
  void removeListener(RouteAnalysisListener listener);

  /**
   * Notifies all registered listeners of the given route analyses, each on its own handler.
   *
   * @param routesMap Route analyses keyed by route id.
   */
  void notifyListeners(Map<String, RouteAnalysis> routesMap);
}
