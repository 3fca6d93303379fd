/*
 * Supplies a CachedLocationStore for injection: each get call resolves the Context provider and
 * passes that Context to CachedLocationStore.create, keeping no instance of its own between calls.
 */
package io.foxtrot.android.sdk.location.di;

import android.content.Context;

import io.foxtrot.android.sdk.route.CachedLocationStore;
import io.foxtrot.deps.dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextServiceFactory implements Factory {
  private final LocationManagerProvider module;
  private final Provider<Context> contextProvider;

  public ContextServiceFactory(LocationManagerProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public Object get() {
    return CachedLocationStore.create(contextProvider.get());
  }
}
