/*
 * Contract for reporting delivery outcomes for routes identified by string ids. Each call carries
 * the driver's info and returns a ListenableFuture that completes with no value. Single-route
 * methods take one route id. Batch methods take maps or sets keyed by route id, so each route
 * appears at most once per batch call.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryReattempt;
import io.foxtrot.common.core.models.route.DeliveryVisitLater;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface DeliveryStatusUpdater {
    ListenableFuture<Void> updateAttempt(
            DriverInfo driverInfoFilter,
            String routeId,
            DeliveryAttempt deliveryAttempt
    );


    ListenableFuture<Void> updateReattempt(
            DriverInfo driverInfo,
            String routeId,
            DeliveryReattempt reAttempt
    );

    ListenableFuture<Void> updateReattemptBatch(
            DriverInfo driverInfo,
            Map<String, DeliveryReattempt> reAttemptByRouteId
    );

    /**
     * Unlike updateAttemptBatch, each route id here maps to a collection of attempts rather than
     * to a single attempt.
     */
    ListenableFuture<Void> updateAttemptsBatch(
            DriverInfo driverInfo,
            Map<String, Collection<DeliveryAttempt>> deliveryAttemptByFlowRouteId
    );

    /**
     * Set form of undoDeliveryAttempt, so a route id listed twice is passed only once.
     */
    ListenableFuture<Void> undoDeliveryAttemptsForDeliveries(
            DriverInfo driverInfo,
            Set<String> routeIds
    );

    ListenableFuture<Void> updateAttemptBatch(
            DriverInfo driverInfo,
            Map<String, DeliveryAttempt> attemptByRouteId
    );

    ListenableFuture<Void> markDelivered(
            DriverInfo driverInfo,
            String routeId
    );

    ListenableFuture<Void> markUndelivered(
            DriverInfo driverInfo,
            String routeId
    );

    ListenableFuture<Void> markReturned(
            DriverInfo driverInfo,
            String routeId
    );

    /**
     * Map form of updateVisitLater, with one visit-later record per route id.
     */
    ListenableFuture<Void> updateVisitLaterBatch(
            DriverInfo driverInfo,
            Map<String, DeliveryVisitLater> visitLaterByRouteId
    );

    ListenableFuture<Void> updateVisitLater(DriverInfo driverInfo,
                                            String routeId,
                                            DeliveryVisitLater deliveryVisitLater);

    ListenableFuture<Void> undoDeliveryAttempt(
            DriverInfo driverInfo,
            String routeId
    );

}
