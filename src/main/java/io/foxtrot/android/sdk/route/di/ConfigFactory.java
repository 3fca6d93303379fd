/*
 * Dagger factory that builds a new UserSettingsStore from the context its provider supplies, each
 * time get is called.
 */
package io.foxtrot.android.sdk.route.di;

import android.content.Context;

import javax.inject.Provider;
import io.foxtrot.android.sdk.route.UserSettingsStore;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class ConfigFactory implements Factory {
    private final SdkModule module;

    private final Provider<Context> contextProvider;

    public ConfigFactory(SdkModule module,
    Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        // Throws NullPointerException when no module was passed. The module plays no other part in
        // building the result.
        Objects.requireNonNull(module);
        return UserSettingsStore.create(context);
    }
}
