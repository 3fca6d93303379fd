/*
 * Outcome labels, "called" and "failed", that Analytics appends to a method name to form an event
 * name.
 */
package io.foxtrot.common.core.analytics;

public enum AnalyticsType$MethodAction {
    CALLED("called"),
    FAILED("failed");
    
    private final String type;
    
    private AnalyticsType$MethodAction(String type) {
        this.type = type;
    }
    
    public String getType() {
        return type;
    }
}
