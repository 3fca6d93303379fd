/*
 * Builds a PubNubFunction from the device id provider and the config holder, both resolved on
 * every get() call, so each call yields a new function instance.
 */
package io.foxtrot.android.sdk.pubsub.injection;

import javax.inject.Provider;

import io.foxtrot.android.sdk.pubsub.DeviceIdProvider;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class PubNubFunctionFactory implements Factory {
    private final PubSubModule module;
    private final Provider<DeviceIdProvider> settingsProvider;
    private final Provider<ConfigHolder> configProvider;

    public PubNubFunctionFactory(PubSubModule module, Provider<DeviceIdProvider> settingsProvider, Provider<ConfigHolder> configProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        PubSubModule module = this.module;
        DeviceIdProvider settings = this.settingsProvider.get();
        // Only the settings provider has been resolved before this check. The config holder is
        // fetched afterward, inside the constructor call.
        Objects.requireNonNull(module);


        return new PubNubFunction(settings, this.configProvider.get());
    }
}
