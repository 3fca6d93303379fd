/*
 * Logger whose methods all have empty bodies. Calls made through LoggerProvider.getLogger, such as
 * the update dialogs' setUserId, therefore record nothing.
 */
package io.foxtrot.foxtrot.analytics;

import java.util.Map;

public class NoOpLogger implements Logger {
    @Override
    public void logError(String str) {
    }

    @Override
    public void logEvent(String str, Map<String, ?> map) {
    }

    @Override
    public void setUserProperties(Map<String, ?> map) {
    }

    @Override
    public void setUserId(String str) {
    }

    @Override
    public void logPage(String str) {
    }

    @Override
    public void logScreen(String str) {
    }
}
