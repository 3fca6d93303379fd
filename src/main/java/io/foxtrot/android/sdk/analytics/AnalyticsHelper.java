package io.foxtrot.android.sdk.analytics;

import android.content.Context;

import app.listeners.ListenerHub;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Map;

/**
 * Creates the SDK's {@link AnalyticsTracker}.
 */
public final class AnalyticsHelper {

    /**
     * Settings of the analytics client taken from the SDK configuration.
     */
    public static final class Options {
        final Map<String, Object> properties;

        Options(Map<String, Object> properties) {
            this.properties = properties;
        }
    }

    private AnalyticsHelper() {
    }

    /**
     * Events are tagged with the Foxtrot server the SDK talks to.
     */
    public static Options buildOptions(ConfigHolder configHolder) {
        return new Options(ImmutableMap.<String, Object>of(
                "api_url", configHolder.getConfig().getString("sdk.foxtrot.api.url")));
    }

    public static AnalyticsTracker create(Logger logger, Context context, ListenerHub listenerHub, Options options) {
        return new AnalyticsTracker(new AnalyticsClient(logger, options.properties));
    }
}
