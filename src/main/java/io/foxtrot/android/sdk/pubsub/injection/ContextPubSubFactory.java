/*
 * Supplies the device id provider for the pub/sub setup. Each get() resolves a Context and passes
 * it to AndroidIdProvider.create.
 */
package io.foxtrot.android.sdk.pubsub.injection;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.android.sdk.pubsub.AndroidIdProvider;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class ContextPubSubFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final PubSubModule module;

    public ContextPubSubFactory(PubSubModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        PubSubModule module = this.module;
        Context context = this.contextProvider.get();
        // The module is only null-checked here. A null module throws NullPointerException after
        // the context has already been resolved.
        Objects.requireNonNull(module);
        
        return AndroidIdProvider.create(context);
    }
}
