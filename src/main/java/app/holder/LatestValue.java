/*
 * Holds the most recently set value in an AtomicReference, so a write on one thread is visible to
 * readers on others.
 */
package app.holder;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.concurrent.atomic.AtomicReference;

public class LatestValue<T> {
  private final AtomicReference<Optional<T>> value = new AtomicReference<>(Optional.empty());

  protected void consumeIfPresent(Consumer<T> consumer) {
    consumer.accept(value.get().get());
  }

  /**
   * Optional.of rejects null, so the value passed in must be non-null.
   */
  public void setValue(T value) {
    this.value.set(Optional.of(value));
  }
}
