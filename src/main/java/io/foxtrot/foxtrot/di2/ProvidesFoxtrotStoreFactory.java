/*
 * Supplies an analytics `Logger`. Each `get` call fetches a `Context` from its provider and asks
 * `LoggerProvider` for the logger tied to it.
 */
package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.foxtrot.analytics.Logger;
import io.foxtrot.foxtrot.analytics.LoggerProvider;

import java.util.Objects;

public final class ProvidesFoxtrotStoreFactory implements Provider {
    private final EmptyModule component;
    private final Provider<Context> contextProvider;

    public ProvidesFoxtrotStoreFactory(EmptyModule component, Provider<Context> contextProvider) {
        this.component = component;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        Logger logger = LoggerProvider.getLogger(context);
        // The binding does not allow null, so a null logger fails here with `NullPointerException`
        // rather than later at its first use.
        Objects.requireNonNull(logger, "Cannot return null from a non-@Nullable @Provides method");
        return logger;
    }
}
