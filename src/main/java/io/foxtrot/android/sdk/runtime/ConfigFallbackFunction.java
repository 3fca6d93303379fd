package io.foxtrot.android.sdk.runtime;

import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.typesafe.config.Config;

/**
 * Applies a fixed fallback config to every config it is given.
 */
public final class ConfigFallbackFunction implements Function<Config, Config> {

    public final Config fallback;

    public ConfigFallbackFunction(Config fallback) {
        this.fallback = fallback;
    }

    @Override
    public Config apply(Config config) {
        // Keys in config win; fallback only fills in the keys config lacks.
        return config.withFallback(fallback);
    }

}
