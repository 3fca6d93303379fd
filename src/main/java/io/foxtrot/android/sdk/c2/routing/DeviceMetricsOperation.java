/*
 * Uploads device metrics for a device-metrics operation. checkOperation must return at most 2.
 * Version 1 completes at once without any upload. Later versions parse the metrics and, if there
 * are any, upload them with the session taken from the operation's auth token.
 */
package io.foxtrot.android.sdk.c2.routing;

import support.operations.checks.helpers.OperationValidator;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.network.DataSyncApi;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.network.models.RoutingOperation;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collection;

public class DeviceMetricsOperation implements OperationHandler {
    private final DataSyncApi service;

    private DeviceMetricsOperation(DataSyncApi service) {
        this.service = service;
    }

    public static DeviceMetricsOperation create(DataSyncApi service) {
        return new DeviceMetricsOperation(service);
    }

    @Override
    public ListenableFuture<Void> execute(PendingOperation operation) {
        String op = operation.getOperation();
        // checkArgument throws IllegalArgumentException when checkOperation returns more than 2.
        // Unlike the executor-based handlers, this throw happens directly in the caller.
        Preconditions.checkArgument(OperationValidator.checkOperation(
                RoutingOperation.DEVICE_METRICS, op, "Must be DEVICE_METRICS operation",
                operation
        ) <= 2, "Must be version 1 or 2");

        // Version 1 operations carry no metrics to upload
        ListenableFuture<Void> upload;
        // The branch reads getVersion directly rather than the checkOperation result.
        if (operation.getVersion() == 1) {
            upload = Futures.immediateFuture(null);
        } else {
            Collection<DeviceMetricData> metrics = OperationParamParsers.parseDeviceMetrics(operation.getParameters()).getDeviceMetrics();
            // An empty metrics collection sends no request and yields an already-completed null
            // future.
            if (metrics.isEmpty()) {
                upload = Futures.immediateFuture(null);
            } else {
                // The auth token is parsed only when an upload will actually be made.
                DriverInfo route = OperationParamParsers.parseAuthToken(operation.getAuthToken());
                upload = service.uploadDeviceMetrics(route.getSession(), metrics);
            }
        }
        return upload;
    }
}
