/*
 * Dagger factory that builds a SequenceGenerator from the context supplied by its provider, a
 * fresh one per call to get.
 */
package io.foxtrot.android.sdk.route.di;

import android.content.Context;

import javax.inject.Provider;
import io.foxtrot.android.sdk.c2.pending.SequenceGenerator;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class NetworkFactory implements Factory {
    private final SdkModule module;

    private final Provider<Context> contextProvider;

    public NetworkFactory(SdkModule module,
    Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        // Throws NullPointerException when the module is null. Only the context reaches
        // SequenceGenerator.create.
        Objects.requireNonNull(module);
        return SequenceGenerator.create(context);
    }
}
