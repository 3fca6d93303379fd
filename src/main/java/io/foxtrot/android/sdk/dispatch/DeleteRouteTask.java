package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.DriverInfo;

import java.util.concurrent.Callable;

public final class DeleteRouteTask implements Callable<Void> {
    public final RouteDeliveryController controller;
    public final String routeId;
    public final DriverInfo driverInfo;

    public DeleteRouteTask(RouteDeliveryController controller, String routeId, DriverInfo driverInfo) {
        this.controller = controller;
        this.routeId = routeId;
        this.driverInfo = driverInfo;
    }

    @Override
    public Void call() {
        return controller.deleteRoute(routeId, driverInfo);
    }
}
