package io.foxtrot.android.sdk.analytics;

/**
 * The SDK's analytics client.
 */
public final class AnalyticsTracker {
    private final AnalyticsClient client;

    AnalyticsTracker(AnalyticsClient client) {
        this.client = client;
    }

    public AnalyticsClient getAnalytics() {
        return client;
    }

    public AnalyticsClient getAnalyticsClient() {
        return client;
    }
}
