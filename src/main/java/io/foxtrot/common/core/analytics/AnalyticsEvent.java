/*
 * Carries the property map of one analytics event. Analytics and ExceptionEvent build it, and a
 * sink receives it through sendEvents.
 */
package io.foxtrot.common.core.analytics;

import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Map;

public class AnalyticsEvent {
    private final Map<String, Object> properties;
    
    AnalyticsEvent(String name, Map<String, Object> properties, Optional<Long> timestamp) {
        super();
        this.properties = properties;
    }
}
