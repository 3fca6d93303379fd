/*
 * Controls device metric syncing on top of Syncable: switches metric receiving and starts or stops
 * the sync.
 */
package io.foxtrot.android.sdk.device.metrics;

import io.foxtrot.android.sdk.location.tracking.Syncable;

/** Performs {@link io.foxtrot.android.sdk.location.tracking.Syncable} for {@link DeviceMetric} */
public interface DeviceMetricsController extends Syncable {
    void startReceiving();
    void stopReceiving();
    void start();
    void stop();
}
