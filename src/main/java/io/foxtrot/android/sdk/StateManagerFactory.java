/*
 * Supplies the network monitor as a NetworkMonitorReceiver built from a context and a ListenerHub.
 * Each get() call draws one value from both providers, checks that the ContextHolder is non-null,
 * and passes the context and hub to NetworkMonitorReceiver.create.
 */
package io.foxtrot.android.sdk;

import android.content.Context;

import app.listeners.ListenerHub;

import io.foxtrot.android.sdk.state.NetworkMonitorReceiver;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class StateManagerFactory implements Factory<io.foxtrot.android.sdk.state.NetworkMonitor> {
  private final ContextHolder module;

  private final Provider<Context> contextProvider;

  private final Provider<ListenerHub> loggerProvider;

  public StateManagerFactory(ContextHolder module, Provider<Context> contextProvider,
      Provider<ListenerHub> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public io.foxtrot.android.sdk.state.NetworkMonitor get() {
    ContextHolder module = this.module;
    Context context = contextProvider.get();
    // loggerProvider yields the ListenerHub, not a logger; that hub is the second argument to
    // create.
    ListenerHub hub = loggerProvider.get();
    Objects.requireNonNull(module);
    return NetworkMonitorReceiver.create(context, hub);
  }
}
