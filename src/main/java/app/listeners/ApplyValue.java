/*
 * Wraps a Marker for forEach over listeners: accept casts each argument to Listener and passes the
 * stored marker to onValue.
 */
package app.listeners;

import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class ApplyValue
  implements Consumer<Object> {

  public final Marker value;

  @Override
  public final void accept(Object listener) {
    Marker value = this.value;
    ((Listener)listener).onValue(value);
  }

  public ApplyValue(Marker value) {
    this.value = value;
  }
}
