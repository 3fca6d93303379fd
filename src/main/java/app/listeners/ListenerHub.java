/*
 * Declares listener registration plus one notify method per event kind. Each notify method carries
 * that event's payload, such as strings, ids, a flag or a marker.
 */
package app.listeners;

import io.foxtrot.common.core.utils.Marker;

import java.util.Set;

/**
 * Interface to notifying listeners.
 */
public interface ListenerHub {

  void notifyStrings(Set<String> strings);

  void notifyError(String message, Throwable error);

  void notifyComplete();

  void addListener(Listener listener);

  void notifyFlag(boolean flag);

  void notifyCancel();

  void notifyId(String id);

  void notifyIds(Set<Long> routeIds);

  void notifyStop();

  void notifyStart();

  void notifyValue(Marker marker);

}
