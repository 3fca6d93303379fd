/*
 * Wraps a set for forEach over listeners: accept casts each argument to Listener and hands it the
 * stored set through onStringsChanged.
 */
package app.listeners;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Set;

public final class ApplyStringSet
  implements Consumer<Object> {

  public final Set strings;

  @Override
  public final void accept(Object listener) {
    Set strings = this.strings;
    ((Listener)listener).onStringsChanged(strings);
  }

  public ApplyStringSet(Set strings) {
    this.strings = strings;
  }
}
