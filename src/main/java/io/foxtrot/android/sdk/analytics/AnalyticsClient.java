package io.foxtrot.android.sdk.analytics;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.common.core.analytics.AnalyticsEvent;
import io.foxtrot.common.core.analytics.AnalyticsSink;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records the SDK's analytics events, with the driver's id and the global properties, in the SDK log
 * (which is uploaded with diagnostics).
 */
public final class AnalyticsClient implements AnalyticsSink {
    private final Logger logger;
    private final Map<String, Object> globalProperties = new LinkedHashMap<>();
    private String userId;

    AnalyticsClient(Logger logger, Map<String, ?> properties) {
        this.logger = logger;
        this.globalProperties.putAll(properties);
    }

    /**
     * Adds properties sent with every event.
     */
    public synchronized void addProperties(Map<String, ?> properties) {
        globalProperties.putAll(properties);
    }

    /**
     * Sets the id of the driver the events are about.
     */
    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public synchronized void sendMessage(String message) {
        logger.info("analytics " + userId + ": " + message + " " + globalProperties);
    }

    @Override
    public synchronized void sendEvent(String event, Map<String, ?> properties) {
        Map<String, Object> all = new LinkedHashMap<>(globalProperties);
        all.putAll(properties);
        logger.info("analytics " + userId + ": " + event + " " + ImmutableMap.copyOf(all));
    }

    @Override
    public synchronized void setGlobalProperties(Map<String, ?> properties) {
        globalProperties.clear();
        globalProperties.putAll(properties);
    }

    @Override
    public void logMessage(String string) {
        logger.verbose("analytics: " + string);
    }

    @Override
    public void sendEvents(Collection<AnalyticsEvent> events) {
        logger.info("analytics " + userId + ": " + events.size() + " events recorded before analytics was set up");
    }

    @Override
    public void reportThrowable(Throwable throwable) {
        logger.errorWithCause("analytics " + userId + ": exception", throwable);
    }
}
