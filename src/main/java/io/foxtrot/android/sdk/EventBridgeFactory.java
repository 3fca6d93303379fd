/*
 * Builds the SDK's event factory by passing a SequenceSource from its provider to
 * DefaultEventFactory.create.
 */
package io.foxtrot.android.sdk;

import javax.inject.Provider;

import io.foxtrot.android.sdk.c2.pending.SequenceSource;
import io.foxtrot.android.sdk.events.factory.DefaultEventFactory;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class EventBridgeFactory implements Factory {
    private final SdkModule module;
    private final Provider<SequenceSource> busProvider;

    public EventBridgeFactory(SdkModule module2, Provider<SequenceSource> busProvider2) {
        this.module = module2;
        this.busProvider = busProvider2;
    }

    @Override
    public Object get() {
        SdkModule module2 = this.module;
        // The source is fetched before the module null check, so the provider runs even if that
        // check then throws.
        SequenceSource bus = this.busProvider.get();
        Objects.requireNonNull(module2);
        return DefaultEventFactory.create(bus);
    }
}
