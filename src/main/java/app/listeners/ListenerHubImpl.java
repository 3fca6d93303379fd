/*
 * Keeps registered listeners in a concurrent set and broadcasts each event by streaming over that
 * set. A broadcast either calls a Listener method reference directly or applies a small consumer
 * object that holds the payload. The set is backed by ConcurrentHashMap, whose iterators tolerate
 * a listener being added while a broadcast is running.
 */
package app.listeners;

import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerHubImpl implements ListenerHub {

  /**
   * ConcurrentHashMap backing means adding the same listener twice keeps one entry and a null
   * listener is rejected. Listeners are reached in the map's iteration order, not in registration
   * order.
   */
  private final Set<Listener> listeners =
      Collections.newSetFromMap(new ConcurrentHashMap<Listener, Boolean>());

  /**
   * Private, so instances come only from create, which hands callers the ListenerHub interface
   * type.
   */
  private ListenerHubImpl() {}

  /**
   * Create an instance of the listener hub.
   */
  public static ListenerHub create() {
    return new ListenerHubImpl();
  }

  @Override public void notifyStrings(Set<String> strings) {
    // The consumer holds the caller's set itself, so every listener receives the same instance.
    Stream.of(listeners).forEach(new ApplyStringSet(strings));
  }

  @Override public void notifyError(String message, Throwable t) {
    Stream.of(listeners).forEach(new ErrorConsumer(message, t));
  }

  @Override public void notifyComplete() {
    Stream.of(listeners).forEach(Listener::onComplete);
  }

  /**
   * The interface has no removal method, so a listener stays registered for the hub's lifetime.
   */
  @Override public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override public void notifyFlag(boolean val) {
    Stream.of(listeners).forEach(new ApplyBoolean(val));
  }

  @Override public void notifyCancel() {
    Stream.of(listeners).forEach(Listener::onCancel);
  }

  @Override public void notifyId(String id) {
    Stream.of(listeners).forEach(new NullCheckValue(id));
  }

  @Override public void notifyIds(Set<Long> attemptIds) {
    Stream.of(listeners).forEach(new ApplyLongSet(attemptIds));
  }

  @Override public void notifyStop() {
    Stream.of(listeners).forEach(Listener::onStop);
  }

  @Override public void notifyStart() {
    Stream.of(listeners).forEach(Listener::onStart);
  }

  @Override public void notifyValue(Marker value) {
    Stream.of(listeners).forEach(new ApplyValue(value));
  }
}
