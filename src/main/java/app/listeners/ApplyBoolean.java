/*
 * Adapts a boolean for forEach over listeners: accept casts its argument to Listener and passes
 * the stored flag to onFlagChanged.
 */
package app.listeners;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class ApplyBoolean
  implements Consumer<Object> {

  public final boolean flag;

  @Override
  public final void accept(Object listener) {
    boolean flag = this.flag;
    ((Listener)listener).onFlagChanged(flag);
  }

  public ApplyBoolean(boolean flag) {
    this.flag = flag;
  }
}
