package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.DriverInfo;

import java.util.Set;
import java.util.concurrent.Callable;

public final class UndoDeliveryAttemptsTask implements Callable<Void> {
    public final RouteDeliveryController controller;
    public final Set<String> deliveryIds;
    public final DriverInfo driverInfo;

    public UndoDeliveryAttemptsTask(RouteDeliveryController controller, Set<String> deliveryIds, DriverInfo driverInfo) {
        this.controller = controller;
        this.deliveryIds = deliveryIds;
        this.driverInfo = driverInfo;
    }

    @Override
    public Void call() {
        return controller.removeDeliveries(deliveryIds, driverInfo);
    }
}
