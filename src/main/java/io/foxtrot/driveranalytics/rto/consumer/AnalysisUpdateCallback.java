/*
 * Guava Function that casts a fetched future's result to Map and passes it to the consumer's
 * applyFetchedAnalyses, returning null as the transformed Void value.
 */
package io.foxtrot.driveranalytics.rto.consumer;

import io.foxtrot.deps.google.guava.base.Function;

import java.util.Map;

public final class AnalysisUpdateCallback implements Function {
    public final FetchRecentRouteAnalysesConsumer consumer;

    public AnalysisUpdateCallback(FetchRecentRouteAnalysesConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final Object apply(Object obj) {
        FetchRecentRouteAnalysesConsumer consumer = this.consumer;
        consumer.applyFetchedAnalyses((Map) obj);
        return null;
    }
}
