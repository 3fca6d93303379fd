/*
 * Supplies a new random UUID string on every get call; it holds no state, so the single INSTANCE
 * is shared.
 */
package io.foxtrot.android.sdk.models;

import io.foxtrot.deps.annimon.stream.function.Supplier;

import java.util.UUID;

public final class UuidSupplier implements Supplier<String> {
  public final static UuidSupplier INSTANCE = new UuidSupplier();

  private UuidSupplier() {
  }

  @Override
  public final String get() {
    // Produces a 36-character string of five hex groups (8-4-4-4-12) separated by hyphens.
    return UUID.randomUUID().toString();
  }
}
