/*
 * Returns a unique id from an optional supplier held in a static AtomicReference, falling back to
 * a fresh random UUID when no supplier is set.
 */
package io.foxtrot.android.sdk.models;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Supplier;

import java.util.concurrent.atomic.AtomicReference;

public final class UniqueIdHolder {
  private final static AtomicReference<Optional<Supplier<String>>> supplier =
      new AtomicReference<>(Optional.empty());

  public static String getUniqueId() {
    // The reference starts empty, so each call then gets a different UUID from UuidSupplier.
    return supplier.get().map(Supplier::get).orElseGet(UuidSupplier.INSTANCE);
  }
}
