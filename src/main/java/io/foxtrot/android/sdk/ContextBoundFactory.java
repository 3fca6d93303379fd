/*
 * Supplies a wake-lock factory built from the Context that the injected provider returns, giving
 * the dependency graph a WakeLockFactory through get().
 */
package io.foxtrot.android.sdk;

import android.content.Context;

import io.foxtrot.android.sdk.runtime.PowerWakeLockFactory;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class ContextBoundFactory implements Factory<io.foxtrot.android.sdk.runtime.WakeLockFactory> {
  private final ContextHolder module;

  private final Provider<Context> contextProvider;

  public ContextBoundFactory(ContextHolder module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PowerWakeLockFactory get() {
    ContextHolder module = this.module;
    // Each get() call fetches a context and passes it to PowerWakeLockFactory.create. The holder
    // is null-checked only after the provider has run, so a null holder still triggers the context
    // provider first.
    Context context = contextProvider.get();
    Objects.requireNonNull(module);
    return PowerWakeLockFactory.create(context);
  }
}
