/*
 * Hands out the Context kept by a ContextHolder as an injectable value.
 */
package io.foxtrot.android.sdk;

import android.content.Context;

import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class ContextFactory implements Factory<Context> {
  private final ContextHolder holder;

  public ContextFactory(ContextHolder holder) {
    this.holder = holder;
  }

  @Override
  public Context get() {
    Context context = holder.getContext();
    // A null context from the holder fails here with NullPointerException instead of reaching
    // consumers that expect a non-null Context.
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
