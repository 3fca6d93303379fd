package io.foxtrot.android.sdk.device.metrics;

import java.util.concurrent.Callable;

public final class FlushCallable implements Callable<Void> {
    public final DeviceMetricsControllerImpl controller;

    public FlushCallable(DeviceMetricsControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public Void call() {
        return controller.flushMetrics();
    }
}
