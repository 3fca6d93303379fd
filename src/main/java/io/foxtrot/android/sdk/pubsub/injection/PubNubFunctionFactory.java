package io.foxtrot.android.sdk.pubsub.injection;

import javax.inject.Provider;

import io.foxtrot.android.sdk.pubsub.DeviceIdProvider;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class PubNubFunctionFactory implements Factory {
    private final PubSubModule module;
    private final Provider<DeviceIdProvider> settingsProvider;

    public PubNubFunctionFactory(PubSubModule module, Provider<DeviceIdProvider> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        PubSubModule module = this.module;
        DeviceIdProvider settings = this.settingsProvider.get();
        Objects.requireNonNull(module);


        return new PubNubFunction(settings);
    }
}
