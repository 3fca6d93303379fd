/*
 * Holds one ConfigHolder and applies any client config overrides to it before handing it out.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.models.SdkConfigStore;

public class SdkModule {
    private final ConfigHolder tracker;

    public SdkModule(ConfigHolder preConfiguredTracker) {
        this.tracker = preConfiguredTracker;
    }

    /**
     * Returns the same holder on every call; an empty config leaves it untouched.
     */
    public ConfigHolder configureTracker(SdkConfigStore routeSource) {
        routeSource.getConfig().ifPresent(clientConfig -> this.tracker.applyOverrides(clientConfig.getConfig()));
        return this.tracker;
    }
}
