/*
 * Declares the asynchronous calls that exchange driver data: three uploads that complete with Void
 * and one fetch of route summaries, each taking a DriverSession and returning a ListenableFuture.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.diagnostics.RouteSummary;
import io.foxtrot.android.sdk.operations.models.DiagnosticBatch;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collection;
import java.util.List;

public interface DataSyncApi {
    ListenableFuture<Void> uploadOperations(DriverSession session, DiagnosticBatch diagnosticBatch);

    ListenableFuture<Void> uploadDeviceMetrics(DriverSession session, Collection<DeviceMetricData> deviceMetricData);

    /**
     * The only call here that completes with data, a list of route summaries, rather than with
     * Void.
     */
    ListenableFuture<List<RouteSummary>> fetchRouteSummaries(DriverSession session);

    ListenableFuture<Void> uploadTemporalRouteMeta(DriverSession session, List<TemporalRouteMeta> temporalRouteMetas);

}
