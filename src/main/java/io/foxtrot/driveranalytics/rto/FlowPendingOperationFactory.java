/*
 * Builds the single kind of pending operation this module queues: a version 1
 * FETCH_RECENT_ANALYSES operation carrying the caller's auth token and the next value from the
 * sequence source. FetchRecentRouteAnalysesConsumer checks exactly this name and version before it
 * runs, so the values here and there must change together.
 */
package io.foxtrot.driveranalytics.rto;

import io.foxtrot.android.sdk.c2.pending.SequenceSource;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.deps.google.gson.JsonObject;

/** Flow implementation of {@link PendingOperationFactory}. */
public class FlowPendingOperationFactory implements PendingOperationFactory {
    private final SequenceSource clock;

    private FlowPendingOperationFactory(SequenceSource clock) {
        this.clock = clock;
    }

    /** Creates a new pending operation factory. */
    public static FlowPendingOperationFactory create(SequenceSource clock) {
        return new FlowPendingOperationFactory(clock);
    }

    /** {@inheritDoc} */
    @Override
    public PendingOperation buildOperation(String clientRef) {
        RouteAnalysisOperation operation = RouteAnalysisOperation.FETCH_RECENT_ANALYSES;
        // Each call draws a new sequence value, so two operations built for the same clientRef
        // still differ in sequence.
        long sequence = clock.next();
        FlowPendingOperation.Builder builder = FlowPendingOperation.builder();
        builder.setAuthToken(OperationParamParsers.authTokenToJson(clientRef));
        builder.setOperation(operation.getOperation());
        builder.setParameters(new JsonObject());
        builder.setQueueGroup("current_driver_queue");
        builder.setSequence(sequence);
        builder.setVersion(1);
        return builder.build();
    }
}
