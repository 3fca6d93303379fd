/*
 * Builds the analytics tracking handler for pub/sub messages from the tracker's analytics client
 * and a Storage, resolving both on each get() call.
 */
package io.foxtrot.android.sdk.pubsub.injection;

import javax.inject.Provider;

import io.foxtrot.android.sdk.analytics.AnalyticsTracker;
import io.foxtrot.android.sdk.pubsub.AnalyticsTrackingHandler;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

import logging.output.logcat.Storage;

public final class PubSubSubscriberFactory implements Factory {
    private final PubSubModule module;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<Storage> coreProvider;


    public PubSubSubscriberFactory(PubSubModule module, Provider<AnalyticsTracker> analyticsProvider, Provider<Storage> coreProvider) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
        this.coreProvider = coreProvider;
    }

    @Override
    public Object get() {
        PubSubModule module = this.module;
        AnalyticsTracker analytics = this.analyticsProvider.get();
        Storage core = this.coreProvider.get();
        // The module is only null-checked. Both providers have already been resolved, so their
        // failures come first.
        Objects.requireNonNull(module);


        // Only the analytics client is taken from the tracker, not the tracker itself.
        return AnalyticsTrackingHandler.create(analytics.getAnalyticsClient(), core);
    }
}
