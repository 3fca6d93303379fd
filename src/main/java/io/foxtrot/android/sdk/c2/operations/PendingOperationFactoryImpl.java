package io.foxtrot.android.sdk.c2.operations;

import io.foxtrot.android.sdk.c2.pending.SequenceSource;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.network.DiagnosticInfoType;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.operations.models.DeliveryAttempts;
import io.foxtrot.android.sdk.operations.models.DeliveryAttemptsByQueue;
import io.foxtrot.android.sdk.operations.models.DeliveryQueueKey;
import io.foxtrot.android.sdk.operations.models.DeviceMetrics;
import io.foxtrot.android.sdk.operations.models.DiagnosticBatch;
import io.foxtrot.android.sdk.operations.models.DriverRoute;
import io.foxtrot.android.sdk.operations.models.FlowPendingOperation;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.operations.models.QueueGroupKey;
import io.foxtrot.android.sdk.operations.models.RouteSnapshotKey;
import io.foxtrot.android.sdk.operations.models.TimedLeId;
import io.foxtrot.android.sdk.operations.models.TransactionKey;
import io.foxtrot.android.sdk.route.snapshot.DetailedRouteSnapshot;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.Multimap;

import org.joda.time.DateTime;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pending operations of the routing SDK: route operations queue behind the route they belong to, driver
 * operations behind the driver's queue. The auth token is the driver's session.
 */
public class PendingOperationFactoryImpl implements PendingOperationFactory {
    private static final String DRIVER_QUEUE = "current_driver_queue";

    private final SequenceSource sequenceSource;

    private PendingOperationFactoryImpl(SequenceSource sequenceSource) {
        this.sequenceSource = sequenceSource;
    }

    public static PendingOperationFactoryImpl create(SequenceSource sequenceSource) {
        return new PendingOperationFactoryImpl(sequenceSource);
    }

    private PendingOperation newPendingOperation(JsonObject authToken, String queueGroup, RoutingOperation operation,
                                                 int version, JsonObject parameters) {
        final FlowPendingOperation.Builder builder = FlowPendingOperation.builder();
        builder.setAuthToken(authToken);
        builder.setOperation(operation.getOperation());
        builder.setQueueGroup(queueGroup);
        builder.setSequence(sequenceSource.next());
        builder.setVersion(version);
        builder.setParameters(parameters);
        return builder.build();
    }

    private PendingOperation newPendingOperation(DriverInfo driverInfo, String queueGroup, RoutingOperation operation,
                                                 int version, JsonObject parameters) {
        return newPendingOperation(OperationParamParsers.driverInfoToJson(driverInfo), queueGroup, operation,
                version, parameters);
    }

    @Override
    public PendingOperation importRoute(DriverInfo driverInfo, InternalRoute route) {
        final DriverRoute.Builder driverRoute = DriverRoute.builder();
        driverRoute.setDriver(driverInfo.getSession().getDriver());
        driverRoute.setRoute(route);
        return newPendingOperation(driverInfo, route.getId(), RoutingOperation.IMPORT_ROUTE, 1,
                OperationParamParsers.driverRouteToJson(driverRoute.build()));
    }

    @Override
    public PendingOperation pollImportRouteStatus(DriverInfo driverInfo, String routeId, String txid) {
        final TransactionKey key = TransactionKey.builder().setQueueGroup(routeId).setTxid(txid).build();
        return newPendingOperation(driverInfo, routeId, RoutingOperation.POLL_IMPORT_ROUTE_STATUS, 1,
                OperationParamParsers.transactionKeyToJson(key));
    }

    @Override
    public PendingOperation addDeliveryAttempts(DriverInfo driverInfo, String routeId,
                                                Multimap<DeviceToken, DeliveryAttempt2> attemptsByDeliveryId) {
        final DeliveryAttemptsByQueue.Builder attempts = DeliveryAttemptsByQueue.builder();
        attempts.setQueueGroup(routeId);
        attempts.setAttemptsByDeliveryId(attemptsByDeliveryId);
        return newPendingOperation(driverInfo, routeId, RoutingOperation.ADD_DELIVERY_ATTEMPTS, 1,
                OperationParamParsers.deliveryAttemptsByQueueToJson(attempts.build()));
    }

    @Override
    public PendingOperation markDeliveryToVisitLater(
            DriverInfo driverInfo, String routeId, Multimap<DeviceToken, ScheduledDeliveryAttempt> attemptsByDeliveryId) {
        return newPendingOperation(driverInfo, routeId, RoutingOperation.MARK_DELIVERY_TO_VISIT_LATER, 1,
                deliveryAttempts(routeId, attemptsByDeliveryId));
    }

    @Override
    public PendingOperation authorizeDeliveryReattempts(
            DriverInfo driverInfo, String routeId, Multimap<DeviceToken, ScheduledDeliveryAttempt> attemptsByDeliveryId) {
        return newPendingOperation(driverInfo, routeId, RoutingOperation.AUTHORIZE_DELIVERY_REATTEMPTS, 1,
                deliveryAttempts(routeId, attemptsByDeliveryId));
    }

    private static JsonObject deliveryAttempts(String routeId,
                                               Multimap<DeviceToken, ScheduledDeliveryAttempt> attemptsByDeliveryId) {
        final DeliveryAttempts.Builder attempts = DeliveryAttempts.builder();
        attempts.setQueueGroup(routeId);
        attempts.setAttemptsByDeliveryId(attemptsByDeliveryId);
        return OperationParamParsers.deliveryAttemptsToJson(attempts.build());
    }

    @Override
    public PendingOperation undoDeliveryAttempts(DriverInfo driverInfo, String routeId, Set<DeviceToken> deliveryIds) {
        final DeliveryQueueKey key = DeliveryQueueKey.builder().setQueueGroup(routeId).setDeliveryIds(deliveryIds).build();
        return newPendingOperation(driverInfo, routeId, RoutingOperation.UNDO_DELIVERY_ATTEMPTS, 1,
                OperationParamParsers.deliveryQueueKeyToJson(key));
    }

    @Override
    public PendingOperation startRoute(DriverInfo driverInfo, DeviceToken routeId, DateTime timestamp) {
        return newPendingOperation(driverInfo, routeId.getToken(), RoutingOperation.START_ROUTE, 1,
                timedLeId(routeId, timestamp));
    }

    @Override
    public PendingOperation routeEndedTimestamp(DriverInfo driverInfo, DeviceToken routeId, DateTime timestamp) {
        return newPendingOperation(driverInfo, routeId.getToken(), RoutingOperation.ROUTE_ENDED_TIMESTAMP, 1,
                timedLeId(routeId, timestamp));
    }

    private static JsonObject timedLeId(DeviceToken routeId, DateTime timestamp) {
        return OperationParamParsers.timedLeIdToJson(TimedLeId.builder().setLeId(routeId).setTimestamp(timestamp).build());
    }

    @Override
    public PendingOperation finishRoute(DriverInfo driverInfo, DeviceToken routeId) {
        return newPendingOperation(driverInfo, routeId.getToken(), RoutingOperation.FINISH_ROUTE, 1,
                OperationParamParsers.queueGroupKeyToJson(QueueGroupKey.builder().setLeId(routeId).build()));
    }

    @Override
    public PendingOperation deleteRoute(DriverInfo driverInfo, DeviceToken routeId) {
        return newPendingOperation(driverInfo, routeId.getToken(), RoutingOperation.DELETE_ROUTE, 1,
                OperationParamParsers.queueGroupKeyToJson(QueueGroupKey.builder().setLeId(routeId).build()));
    }

    @Override
    public PendingOperation snapshotUploaded(DetailedRouteSnapshot snapshot) {
        return newPendingOperation(OperationParamParsers.authTokenToJson(snapshot.getAuthToken()),
                snapshot.getRouteId(), RoutingOperation.SNAPSHOT_UPLOADED, 1,
                OperationParamParsers.routeSnapshotKeyToJson(RouteSnapshotKey.fromSnapshot(snapshot)));
    }

    @Override
    public PendingOperation sendAndroidDeviceInfo(DriverInfo driverInfo, DeviceInfo deviceInfo) {
        return newPendingOperation(driverInfo, DRIVER_QUEUE, RoutingOperation.SEND_ANDROID_DEVICE_INFO, 1,
                OperationParamParsers.deviceInfoToJson(deviceInfo));
    }

    @Override
    public PendingOperation deviceMetrics(DriverInfo driverInfo, Collection<DeviceMetricData> metrics) {
        final DeviceMetrics.Builder deviceMetrics = DeviceMetrics.builder();
        deviceMetrics.setDeviceMetrics(metrics);
        return newPendingOperation(driverInfo, DRIVER_QUEUE, RoutingOperation.DEVICE_METRICS, 2,
                OperationParamParsers.deviceMetricsToJson(deviceMetrics.build()));
    }

    @Override
    public PendingOperation temporalRouteMeta(DriverInfo driverInfo, List<TemporalRouteMeta> routeMetas) {
        return newPendingOperation(driverInfo, DRIVER_QUEUE, RoutingOperation.TEMPORAL_ROUTE_META, 2,
                OperationParamParsers.temporalRouteMetasToJson(routeMetas));
    }

    @Override
    public PendingOperation sendDiagnostic(DriverInfo driverInfo, long timestamp, long requestId, String batchId,
                                           DiagnosticInfoType type, Map<String, Object> data, int page,
                                           int totalPages) {
        final DiagnosticBatch.Builder batch = DiagnosticBatch.builder();
        batch.setRequestId(requestId);
        batch.setBatchId(batchId);
        batch.setType(type);
        batch.setTimestamp(timestamp);
        batch.setData(data);
        batch.setPage(page);
        batch.setTotalPages(totalPages);
        return newPendingOperation(driverInfo, DRIVER_QUEUE, RoutingOperation.SEND_DIAGNOSTIC, 1,
                OperationParamParsers.diagnosticBatchToJson(batch.build()));
    }
}
