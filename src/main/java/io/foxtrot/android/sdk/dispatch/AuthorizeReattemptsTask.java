package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.DeliveryReattempt;
import io.foxtrot.deps.google.guava.collect.Multimap;

import java.util.concurrent.Callable;

public final class AuthorizeReattemptsTask implements Callable<Void> {
    public final RouteDeliveryController controller;
    public final Multimap<String, DeliveryReattempt> reattempts;
    public final DriverInfo driverInfo;

    public AuthorizeReattemptsTask(RouteDeliveryController controller, Multimap<String, DeliveryReattempt> reattempts,
                                   DriverInfo driverInfo) {
        this.controller = controller;
        this.reattempts = reattempts;
        this.driverInfo = driverInfo;
    }

    // Stores the reattempts and queues their AUTHORIZE_DELIVERY_REATTEMPTS operation (the controller method
    // that hands them to RouteEventSink.removeRoutes; its declared element type is a misnomer).
    @Override
    public Void call() {
        return controller.recordVisitLater((Multimap) reattempts, driverInfo);
    }
}
