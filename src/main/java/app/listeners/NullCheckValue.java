/*
 * Holds a string id as a per-listener consumer. accept casts its argument to Listener and requires
 * it to be non-null.
 */
package app.listeners;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Objects;

public final class NullCheckValue
  implements Consumer<Object> {

  public final String value;

  @Override
  public final void accept(Object listener) {
    Objects.requireNonNull((Listener)listener);
  }

  public NullCheckValue(String value) {
    this.value = value;
  }
}
