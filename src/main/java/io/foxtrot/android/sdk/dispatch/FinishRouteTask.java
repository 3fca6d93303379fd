package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.DriverInfo;

import java.util.concurrent.Callable;

public final class FinishRouteTask implements Callable<Void> {
    public final RouteDeliveryController controller;
    public final String routeId;
    public final DriverInfo driverInfo;

    public FinishRouteTask(RouteDeliveryController controller, String routeId, DriverInfo driverInfo) {
        this.controller = controller;
        this.routeId = routeId;
        this.driverInfo = driverInfo;
    }

    @Override
    public Void call() {
        return controller.finishRoute(routeId, driverInfo);
    }
}
