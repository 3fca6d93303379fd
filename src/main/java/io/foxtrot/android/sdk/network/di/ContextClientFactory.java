/*
 * Builds a network client through VolleyNetworkClient.create from the Android Context and Logger
 * given by its providers, and calls both providers again on each get. Because it implements the
 * raw Factory type, callers receive the client as a plain Object and must cast it.
 */
package io.foxtrot.android.sdk.network.di;

import android.content.Context;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.network.VolleyNetworkClient;
import io.foxtrot.deps.dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextClientFactory implements Factory {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> settingsProvider;

  public ContextClientFactory(NetworkModule module, Provider<Context> contextProvider,
      Provider<Logger> settingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    Logger settings = settingsProvider.get();
    return VolleyNetworkClient.create(context, settings);
  }
}
