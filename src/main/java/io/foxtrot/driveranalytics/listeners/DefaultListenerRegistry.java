/*
 * Keeps route analysis listeners in a concurrent set and fans a route map out to them. addListener
 * and removeListener change the set, and notifyListeners gives each current member a
 * ListenerNotifier that carries the same map.
 */
package io.foxtrot.driveranalytics.listeners;

import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.driveranalytics.models.RouteAnalysis;
import io.foxtrot.driveranalytics.models.RouteAnalysisListener;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultListenerRegistry implements ListenerRegistry {

  /**
   * Because the set is backed by a ConcurrentHashMap, adding a listener twice keeps one entry and
   * a null listener is rejected with NullPointerException. Adding or removing listeners during
   * notification does not raise ConcurrentModificationException.
   */
  private final Set<RouteAnalysisListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<RouteAnalysisListener, Boolean>());

  private DefaultListenerRegistry() {}

  public static DefaultListenerRegistry create() {
    return new DefaultListenerRegistry();
  }

  @Override
  public void addListener(RouteAnalysisListener listener) {
    this.listeners.add(listener);
  }

  @Override
  public void removeListener(RouteAnalysisListener listener) {
    this.listeners.remove(listener);
  }

  @Override
  public void notifyListeners(final Map<String, RouteAnalysis> routesMap) {
    Stream.of(this.listeners).forEach(new ListenerNotifier(routesMap));
  }
}
