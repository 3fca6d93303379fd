/*
 * Carries an error message and Throwable as a per-listener consumer. accept casts its argument to
 * Listener, which throws if it is another type, and requires it to be non-null.
 */
package app.listeners;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Objects;

public final class ErrorConsumer
  implements Consumer<Object> {

  public final String message;
  public final Throwable error;

  @Override
  public final void accept(Object listener) {
    Objects.requireNonNull((Listener)listener);
  }

  public ErrorConsumer(String message, Throwable error) {
    this.message = message;
    this.error = error;
  }
}
