/*
 * Lists the routing operations, each carrying its name string, and computes the set of all those
 * names once, when the enum class is initialized.
 */
package io.foxtrot.common.core.network.models;

import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;

import java.util.Set;

public enum RoutingOperation implements NamedOperation {
    IMPORT_ROUTE("IMPORT_ROUTE"),
    POLL_IMPORT_ROUTE_STATUS("POLL_IMPORT_ROUTE_STATUS"),
    FINISH_ROUTE("FINISH_ROUTE"),
    ADD_DELIVERY_ATTEMPTS("ADD_DELIVERY_ATTEMPTS"),
    MARK_DELIVERY_TO_VISIT_LATER("MARK_DELIVERY_TO_VISIT_LATER"),
    AUTHORIZE_DELIVERY_REATTEMPTS("AUTHORIZE_DELIVERY_REATTEMPTS"),
    UNDO_DELIVERY_ATTEMPTS("UNDO_DELIVERY_ATTEMPTS"),
    SEND_ANDROID_DEVICE_INFO("SEND_ANDROID_DEVICE_INFO"),
    SEND_DIAGNOSTIC("SEND_DIAGNOSTIC"),
    DEVICE_METRICS("DEVICE_METRICS"),
    TEMPORAL_ROUTE_META("TEMPORAL_ROUTE_META"),
    DELETE_ROUTE("DELETE_ROUTE"),
    SNAPSHOT_UPLOADED("SNAPSHOT_UPLOADED"),
    START_ROUTE("START_ROUTE"),
    ROUTE_ENDED_TIMESTAMP("ROUTE_ENDED_TIMESTAMP");

    /**
     * Built from values() during static initialization, after every constant exists; it holds each
     * constant's operation string so a given string can be checked against all known operations
     * with one lookup.
     */
    private static Set<String> allOperations = Stream.of(RoutingOperation.values())
        .map(RoutingOperation::getOperation)
        .collect(StreamCollectors.toSet());

    private final String operation;

    /**
     * Every one of the fifteen constants passes a string identical to its own name, so
     * getOperation matches name() for each of them.
     */
    RoutingOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Returns the shared set itself, not a copy.
     */
    public static Set<String> getAllOperations() {
        return allOperations;
    }

    @Override
    public String getOperation() {
        return operation;
    }
}
