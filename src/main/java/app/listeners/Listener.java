/*
 * Base class for event callbacks. Every callback defaults to doing nothing, so a subclass
 * overrides only the events it handles.
 */
package app.listeners;

import io.foxtrot.common.core.utils.Marker;

import java.util.Set;

public abstract class Listener {

  public void onValue(Marker marker) {}

  public void onStart() {}

  public void onIdsChanged(Set<Long> ids) {}

  public void onComplete() {}

  public void onFlagChanged(boolean flag) {}

  public void onStop() {}

  public void onStringsChanged(Set<String> strings) {}

  public void onCancel() {}
}
