package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.deps.google.guava.collect.Multimap;

import java.util.concurrent.Callable;

public final class AddDeliveryAttemptsTask implements Callable<Void> {
    public final RouteDeliveryController controller;
    public final Multimap<String, DeliveryAttempt> attempts;
    public final DriverInfo driverInfo;

    public AddDeliveryAttemptsTask(RouteDeliveryController controller, Multimap<String, DeliveryAttempt> attempts,
                                   DriverInfo driverInfo) {
        this.controller = controller;
        this.attempts = attempts;
        this.driverInfo = driverInfo;
    }

    // Stores the attempts and queues their ADD_DELIVERY_ATTEMPTS operation
    @Override
    public Void call() {
        return controller.recordDeliveryAttempts(attempts, driverInfo);
    }
}
