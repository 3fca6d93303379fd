/*
 * Loads a config from a raw resource, optionally layered under an override resource, and keeps one
 * shared instance per pair of resource ids. The merged result is kept as the base. applyOverrides
 * replaces the current config with a path map laid over that base, so each call drops the
 * overrides from the previous call. getConfig reads the current config, which is swapped
 * atomically.
 */
package io.foxtrot.android.sdk.runtime;

import android.content.Context;
import android.content.res.Resources;

import app.shared.util.AppBootstrap;

import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.common.core.utils.Pair2;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Charsets;
import io.foxtrot.deps.google.guava.collect.MapMaker;
import io.foxtrot.deps.google.guava.io.CharStreams;
import io.foxtrot.deps.typesafe.config.Config;
import io.foxtrot.deps.typesafe.config.ConfigParseOptions;
import io.foxtrot.deps.typesafe.config.impl.ConfigImpl;
import io.foxtrot.deps.typesafe.config.impl.Parseable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicReference;

public class ConfigHolder implements Marker {

    /**
     * The key is only the two resource ids. The Context passed in later calls with the same pair
     * is not used.
     */
    private static final ConcurrentMap<Pair2<Integer, Integer>, ConfigHolder> instances
            = new MapMaker().makeMap();

    private final AtomicReference<Config> currentConfig;
    private final Config baseConfig;

    /**
     * The base resource must exist, because get() on an empty Optional fails. When the override
     * resource exists, its values win and the base fills the gaps; otherwise the base is used
     * alone.
     */
    private ConfigHolder(Context context, int baseConfigId, int overrideConfig) {
        try {
            Config base = loadConfig(context, baseConfigId).get();
            Config extended = loadConfig(context, overrideConfig)
                    .map(new ConfigFallbackFunction(base))
                    .orElse(base);
            this.currentConfig = new AtomicReference<>(extended);
            this.baseConfig = extended;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static ConfigHolder getInstance(
            Context context, int baseConfigId, int overrideConfig) {
        Pair2<Integer, Integer> pair2 =
                Pair2.of(baseConfigId, overrideConfig);

        // Two threads that both miss the key may each build a holder. putIfAbsent keeps whichever
        // one was stored first, and both threads return that one.
        if (instances.containsKey(pair2)) {
            return instances.get(pair2);
        } else {
            instances.putIfAbsent(pair2, new ConfigHolder(context, baseConfigId, overrideConfig));
            return instances.get(pair2);
        }
    }

    /**
     * A missing resource returns empty. A read failure surfaces as IOException, which the
     * constructor wraps in a RuntimeException.
     */
    private Optional<Config> loadConfig(Context context, int id) throws IOException {
        try {
            Resources resources = context.getResources();
            Reader reader = new InputStreamReader(resources.openRawResource(id), Charsets.UTF_8);
            String configStr = CharStreams.toString(reader);
            return Optional.of(Parseable.newString(configStr, ConfigParseOptions.defaults())
                    .parse()
                    .toConfig());
        } catch (Resources.NotFoundException e) {
            return Optional.empty();
        }
    }

    public Config getConfig() {
        return currentConfig.get();
    }

    public void applyOverrides(Map<String, Object> overridingProperties) {
        // Keys are config paths, so "a.b" sets b inside a. For example, applying {a.b=1} and then
        // {c=2} leaves c set and a.b back at its base value.
        Config fromPathMap = ConfigImpl.fromPathMap(overridingProperties, null)
                .toConfig()
                .withFallback(baseConfig);

        currentConfig.set(fromPathMap);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConfigHolder)) return false;

        final ConfigHolder that = (ConfigHolder) o;

        return AppBootstrap.equal(this.baseConfig, that.baseConfig) &&
               AppBootstrap.equal(this.currentConfig.get(), that.currentConfig.get());
    }

    @Override
    public int hashCode() {
        // The hash depends on the current config, so it changes after applyOverrides.
        return Arrays.hashCode(new Object[]{baseConfig, currentConfig.get()});
    }

}
