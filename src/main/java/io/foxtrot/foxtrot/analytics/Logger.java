/*
 * Analytics contract covering errors, events with property maps, user id and properties, and page
 * or screen views.
 */
package io.foxtrot.foxtrot.analytics;

import java.util.Map;

public interface Logger {
    void logError(String str);

    void logEvent(String str, Map<String, ?> map);

    void setUserProperties(Map<String, ?> map);

    void setUserId(String str);

    void logPage(String str);

    void logScreen(String str);
}
