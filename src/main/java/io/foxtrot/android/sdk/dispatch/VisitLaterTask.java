package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.DeliveryVisitLater;
import io.foxtrot.deps.google.guava.collect.Multimap;

import java.util.concurrent.Callable;

public final class VisitLaterTask implements Callable<Void> {
    public final RouteDeliveryController controller;
    public final Multimap<String, DeliveryVisitLater> visitLaters;
    public final DriverInfo driverInfo;

    public VisitLaterTask(RouteDeliveryController controller, Multimap<String, DeliveryVisitLater> visitLaters,
                          DriverInfo driverInfo) {
        this.controller = controller;
        this.visitLaters = visitLaters;
        this.driverInfo = driverInfo;
    }

    // Stores the visit-later attempts and queues their MARK_DELIVERY_TO_VISIT_LATER operation (the controller
    // method that hands them to RouteEventSink.addRoutes; its declared element type is a misnomer).
    @Override
    public Void call() {
        return controller.updateDeliveryStatus((Multimap) visitLaters, driverInfo);
    }
}
