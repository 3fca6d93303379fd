/*
 * Lists the route analysis operation names and precomputes them as a set, which
 * RouteAnalysisOperationHandler reports as the names it supports.
 */
package io.foxtrot.driveranalytics.rto;

import io.foxtrot.common.core.network.models.NamedOperation;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.Set;

/** Route analysis operation constants. */
public enum RouteAnalysisOperation implements NamedOperation {
    FETCH_RECENT_ANALYSES("FETCH_RECENT_ANALYSES");

    /**
     * Built once at class initialization from every constant, which already exist by then; with
     * one constant it holds one name.
     */
    private static Set<String> operationNames =
            Stream.of(values()).map(RouteAnalysisOperation::getOperation).collect(StreamCollectors.toSet());
    private final String operation;

    RouteAnalysisOperation(String operation) {
        this.operation = operation;
    }

    public static Set<String> getAllOperations() {
        return operationNames;
    }

    @Override
    public String getOperation() {
        return operation;
    }
}
