package io.foxtrot.android.sdk.c2.operations;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.network.DiagnosticInfoType;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.route.snapshot.DetailedRouteSnapshot;
import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.DeliveryAttempt2;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.deps.google.guava.collect.Multimap;

import org.joda.time.DateTime;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the pending operations of the routing SDK, to be sent to the server in order.
 */
public interface PendingOperationFactory {

    PendingOperation importRoute(DriverInfo driverInfo, InternalRoute route);

    PendingOperation pollImportRouteStatus(DriverInfo driverInfo, String routeId, String txid);

    PendingOperation addDeliveryAttempts(DriverInfo driverInfo, String routeId,
                                         Multimap<DeviceToken, DeliveryAttempt2> attemptsByDeliveryId);

    PendingOperation markDeliveryToVisitLater(DriverInfo driverInfo, String routeId,
                                              Multimap<DeviceToken, ScheduledDeliveryAttempt> attemptsByDeliveryId);

    PendingOperation authorizeDeliveryReattempts(DriverInfo driverInfo, String routeId,
                                                 Multimap<DeviceToken, ScheduledDeliveryAttempt> attemptsByDeliveryId);

    PendingOperation undoDeliveryAttempts(DriverInfo driverInfo, String routeId, Set<DeviceToken> deliveryIds);

    PendingOperation startRoute(DriverInfo driverInfo, DeviceToken routeId, DateTime timestamp);

    PendingOperation routeEndedTimestamp(DriverInfo driverInfo, DeviceToken routeId, DateTime timestamp);

    PendingOperation finishRoute(DriverInfo driverInfo, DeviceToken routeId);

    PendingOperation deleteRoute(DriverInfo driverInfo, DeviceToken routeId);

    PendingOperation snapshotUploaded(DetailedRouteSnapshot snapshot);

    PendingOperation sendAndroidDeviceInfo(DriverInfo driverInfo, DeviceInfo deviceInfo);

    PendingOperation deviceMetrics(DriverInfo driverInfo, Collection<DeviceMetricData> metrics);

    PendingOperation temporalRouteMeta(DriverInfo driverInfo, List<TemporalRouteMeta> routeMetas);

    PendingOperation sendDiagnostic(DriverInfo driverInfo, long timestamp, long requestId, String batchId,
                                    DiagnosticInfoType type, Map<String, Object> data, int page, int totalPages);
}
