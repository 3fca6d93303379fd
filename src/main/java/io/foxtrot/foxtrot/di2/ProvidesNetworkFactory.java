/*
 * Creates a fresh `SdkPreferences` wrapping the `Context` from its provider on each `get` call.
 * The result is not checked for null.
 */
package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.foxtrot.di.SdkPreferences;

public final class ProvidesNetworkFactory implements Provider {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public ProvidesNetworkFactory(AppModule appModule, Provider<Context> provider) {
        this.module = appModule;
        this.contextProvider = provider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        return new SdkPreferences(context);
    }
}
