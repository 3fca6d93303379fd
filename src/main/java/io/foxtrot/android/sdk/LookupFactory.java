/*
 * Supplies a ListenerHub by calling ListenerHubImpl.create on each get() call, after checking that
 * the module is not null.
 */
package io.foxtrot.android.sdk;

import app.listeners.ListenerHubImpl;

import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class LookupFactory implements Factory<app.listeners.ListenerHub> {
  private final SdkModule module;

  public LookupFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public app.listeners.ListenerHub get() {
    Objects.requireNonNull(module);
    return ListenerHubImpl.create();
  }
}
