/*
 * Wraps a set for forEach over listeners: accept casts each argument to Listener and hands it the
 * stored set through onIdsChanged.
 */
package app.listeners;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Set;

public final class ApplyLongSet
  implements Consumer<Object> {

  public final Set longs;

  @Override
  public final void accept(Object listener) {
    Set longs = this.longs;
    ((Listener)listener).onIdsChanged(longs);
  }

  public ApplyLongSet(Set longs) {
    this.longs = longs;
  }
}
