/*
 * Maps routing operation names to handlers built by a factory, passing each handler the current
 * config. The name set comes from RoutingOperation, and a lookup compares the upper-cased type
 * with each operation's name in turn and returns empty when nothing matches.
 */
package io.foxtrot.android.sdk.pendingoperations;

import io.foxtrot.android.sdk.c2.routing.HandlerFactory;
import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Set;

public class RoutingOperationSource implements PendingOperationSource {
    private final HandlerFactory operationFactory;

    private RoutingOperationSource(HandlerFactory operationFactory) {
        this.operationFactory = operationFactory;
    }

    /**
     * Static factory over the private constructor; the source keeps only the given factory.
     */
    public static RoutingOperationSource create(HandlerFactory operationFactory) {
        return new RoutingOperationSource(operationFactory);
    }

    @Override
    public Set<String> getOperationNames() {
        // The controller registers every name returned here, so a returned name that findOperation
        // cannot match makes consumption throw for that operation.
        return RoutingOperation.getAllOperations();
    }

    @Override
    public Optional<OperationHandler> findOperation(String operationType, PendingOperationConfig config) {
        // Because the input is upper-cased, a comparison succeeds only for getOperation() values
        // that are already upper case; a stored type in any case matches those values.
        String type = operationType.toUpperCase();
        if (type.equals(RoutingOperation.IMPORT_ROUTE.getOperation())) {
            // Each match builds a new handler from the factory, and nothing is kept between
            // lookups, so every consumed operation gets its own handler built from the config
            // current at that time.
            return Optional.of(operationFactory.createRouteDataFetch(config));
        } else if (type.equals(RoutingOperation.POLL_IMPORT_ROUTE_STATUS.getOperation())) {
            return Optional.of(operationFactory.createPollImportRouteStatus(config));
        } else if (type.equals(RoutingOperation.ADD_DELIVERY_ATTEMPTS.getOperation())) {
            return Optional.of(operationFactory.createRouteCancel(config));
        } else if (type.equals(RoutingOperation.MARK_DELIVERY_TO_VISIT_LATER.getOperation())) {
            return Optional.of(operationFactory.createRouteSync(config));
        } else if (type.equals(RoutingOperation.AUTHORIZE_DELIVERY_REATTEMPTS.getOperation())) {
            return Optional.of(operationFactory.createRouteCreate(config));
        } else if (type.equals(RoutingOperation.UNDO_DELIVERY_ATTEMPTS.getOperation())) {
            return Optional.of(operationFactory.createRouteUpdate(config));
        } else if (type.equals(RoutingOperation.FINISH_ROUTE.getOperation())) {
            return Optional.of(operationFactory.createRouteDataDelete(config));
        } else if (type.equals(RoutingOperation.SEND_ANDROID_DEVICE_INFO.getOperation())) {
            return Optional.of(operationFactory.createSendDeviceInfo(config));
        } else if (type.equals(RoutingOperation.SEND_DIAGNOSTIC.getOperation())) {
            return Optional.of(operationFactory.createPhotoUpload(config));
        } else if (type.equals(RoutingOperation.DEVICE_METRICS.getOperation())) {
            return Optional.of(operationFactory.createNetworkCheck(config));
        } else if (type.equals(RoutingOperation.TEMPORAL_ROUTE_META.getOperation())) {
            return Optional.of(operationFactory.createTemporalRouteMeta(config));
        } else if (type.equals(RoutingOperation.DELETE_ROUTE.getOperation())) {
            return Optional.of(operationFactory.createDeleteRoute(config));
        } else if (type.equals(RoutingOperation.SNAPSHOT_UPLOADED.getOperation())) {
            return Optional.of(operationFactory.createSnapshotUploaded(config));
        } else if (type.equals(RoutingOperation.START_ROUTE.getOperation())) {
            return Optional.of(operationFactory.createStartRoute(config));
        } else if (type.equals(RoutingOperation.ROUTE_ENDED_TIMESTAMP.getOperation())) {
            return Optional.of(operationFactory.createRouteEndedTimestamp(config));
        } else {
            // For an empty result the controller throws the exception from
            // UnknownOperationExceptionSupplier, naming the operation's type.
            return Optional.<OperationHandler>empty();
        }
    }
}
