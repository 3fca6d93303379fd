package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.ClientConfig;

/**
 * Applies configuration behavior around some trackers/loops.
 */
public interface ConfigApplier {
    /**
     * Apply any specific configuration. Usually this involves starting or shutting down any
     * trackers/polling loops depending on the config.
     * @return true if the trackers/polling loops were stopped by this config.
     */
    boolean applyConfig(ClientConfig clientConfig);
}
