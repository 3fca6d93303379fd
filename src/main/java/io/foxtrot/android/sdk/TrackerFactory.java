/*
 * Supplies the ConfigHolder after SdkModule.configureTracker has applied any override carried by
 * the SdkConfigStore from its provider.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.android.sdk.models.SdkConfigStore;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;
import javax.inject.Provider;

import java.util.Objects;

public final class TrackerFactory implements Factory {
    private final SdkModule module;
    private final Provider<SdkConfigStore> routeProvider;

    public TrackerFactory(SdkModule module2, Provider<SdkConfigStore> routeProvider2) {
        this.module = module2;
        this.routeProvider = routeProvider2;
    }

    @Override
    public Object get() {
        ConfigHolder configHolder = this.module.configureTracker(this.routeProvider.get());
        // Throws NullPointerException with this message if configureTracker ever returns null
        // instead of the holder.
        Objects.requireNonNull(configHolder, "Cannot return null from a non-@Nullable @Provides method");
        return configHolder;
    }
}
