package io.foxtrot.driveranalytics.rto;

import io.foxtrot.android.sdk.pendingoperations.PendingOperationConfig;
import io.foxtrot.android.sdk.pendingoperations.PendingOperationSource;
import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Set;

/**
 * Routes pending operations named in RouteAnalysisOperation to consumers from the provider.
 */
public class RouteAnalysisOperationHandler implements PendingOperationSource {
    private final ConsumerProvider consumerProvider;

    private RouteAnalysisOperationHandler(ConsumerProvider consumerProvider) {
        this.consumerProvider = consumerProvider;
    }

    /** Creates a new handler backed by the given consumer provider. */
    public static RouteAnalysisOperationHandler create(ConsumerProvider consumerProvider) {
        return new RouteAnalysisOperationHandler(consumerProvider);
    }

    /**
     * The names of the operations supported.
     *
     * @return set of route analysis operations this handler supports
     */
    @Override
    public Set<String> getOperationNames() {
        // The names come from the enum, so adding a constant adds it here. findOperation still
        // matches only FETCH_RECENT_ANALYSES.
        return RouteAnalysisOperation.getAllOperations();
    }

    /**
     * Find the consumer for the given operation name.
     *
     * @param operationName operation name
     * @param operationConfig operation config
     * @return matching consumer or empty
     */
    @Override
    public Optional<OperationHandler> findOperation(
            String operationName, PendingOperationConfig operationConfig) {
        // The name is upper-cased before comparing, so "fetch_recent_analyses" also matches.
        // operationName must not be null.
        if (operationName
                .toUpperCase()
                .equals(RouteAnalysisOperation.FETCH_RECENT_ANALYSES.getOperation())) {
            // A new consumer is created for every match. operationConfig is not used.
            return Optional.of(consumerProvider.createConsumer());
        } else {
            return Optional.empty();
        }
    }
}
