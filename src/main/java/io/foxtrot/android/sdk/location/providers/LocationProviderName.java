/*
 * Names the location sources the SDK can enable, each with a lowercase source string, and parses
 * comma-separated config values into a set of them.
 */
package io.foxtrot.android.sdk.location.providers;

import app.shared.util.AppBootstrap;

import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.Splitter;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public enum LocationProviderName {
    PASSIVE("passive"),
    PLAY("play"),
    NETWORK("network"),
    SAT("sat");

    /**
     * Set of all four values, used as LocationConfig.Builder's default enabled providers.
     */
    public static Set<LocationProviderName> allProviders = ImmutableSet.of(PASSIVE, PLAY, NETWORK, SAT);
    private static final Map<String, LocationProviderName> sourceLookup = AppBootstrap.enumsByName(LocationProviderName.class);
    private final String source;

    LocationProviderName(String source) {
        this.source = source;
    }

    public static Set<LocationProviderName> fromCommaString(String str) {
        if (str == null) {
            return Collections.emptySet();
        }
        // Each part is passed to getEnum untrimmed, and duplicates collapse, so "sat,SAT" gives
        // one entry.
        return Stream.of(Splitter.on(",").split(str)).map(LocationProviderName::getEnum).distinct().collect(StreamCollectors.toSet());
    }

    public static LocationProviderName getEnum(String str) {
        try {
            // The input is upper-cased before lookup; any exception, such as the one a null part
            // raises, yields PLAY.
            return sourceLookup.get(str.toUpperCase());
        } catch (Exception e) {
            return PLAY;
        }
    }

    public String getSource() {
        return this.source;
    }
}
