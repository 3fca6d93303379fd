/*
 * Receiving end for analytics, installed through Analytics.setSink. Analytics calls its sendEvent,
 * logMessage, sendEvents for the buffered backlog, and reportThrowable.
 */
package io.foxtrot.common.core.analytics;

import java.util.Collection;
import java.util.Map;

public interface AnalyticsSink {
    void sendMessage(String message);
    
    void sendEvent(String event, Map<String, ?> properties);
    
    void setGlobalProperties(Map<String, ?> properties);
    
    void logMessage(String string);
    
    void sendEvents(Collection<AnalyticsEvent> events);
    
    void reportThrowable(Throwable throwable);
}
