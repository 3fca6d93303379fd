/*
 * Records delivery outcomes (failed, successful or visit-later) for a set of delivery ids and
 * hands them to the `FoxtrotSDK` in a single call. When per-id quantities are given, each id gets
 * its own attempt carrying its quantity, sent as a map from id to a one-element list. Otherwise
 * one shared attempt, or visit-later record, is built once and mapped to every id. On the shared
 * path, code and notes are set only when present. On the quantity path, absent notes become an
 * empty string and an absent code becomes null.
 */
package io.foxtrot.foxtrot.attempts;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.DeliveryVisitLater;
import io.foxtrot.foxtrot.delivery.RouteUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public class DeliveryAttemptsHelper {
    /**
     * Builds the attempt once and maps every id to that same instance in an immutable map. An
     * empty set still calls the SDK, with an empty map.
     */
    private static void recordAttempt(FoxtrotSDK foxtrotSDK, DeliveryStatus deliveryStatus, Set<String> set, final Optional<DeliveryCode> optionalValue, final Optional<String> optionalValue2) {
        DeliveryAttempt.Builder status = DeliveryAttempt.builder().setStatus(deliveryStatus);
        optionalValue.ifPresent(code -> status.setDeliveryCode(code));
        optionalValue2.ifPresent(notes -> status.setNotes(notes));
        DeliveryAttempt attempt = status.build();
        foxtrotSDK.addDeliveryAttemptsForDeliveries(Stream.of(set).collect(RouteUtils.toImmutableMapCollector((String id) -> id, (String id) -> attempt)));
    }

    private static void recordAttemptsWithQuantities(FoxtrotSDK foxtrotSDK, DeliveryStatus deliveryStatus, Set<String> set, HashMap<String, Double> hashMap, Optional<DeliveryCode> optionalValue, Optional<String> optionalValue2) {
        HashMap hashMap2 = new HashMap();
        for (String str : set) {
            // Each id looks up its own quantity, so an id missing from the map passes null to
            // `setQuantity`. The single attempt is wrapped in a one-element list per id.
            hashMap2.put(str, Arrays.asList(DeliveryAttempt.builder().setStatus(deliveryStatus).setQuantity(hashMap.get(str)).setNotes(optionalValue2.orElse("")).setDeliveryCode(optionalValue.orElse((DeliveryCode) null)).build()));
        }
        foxtrotSDK.addDeliveryAttempts(hashMap2);
    }

    /**
     * Chooses the per-id quantity path when a quantity map is supplied, and the shared
     * single-attempt path otherwise.
     */
    public static void markFailed(FoxtrotSDK foxtrotSDK, Set<String> set, Optional<HashMap<String, Double>> optionalValue, Optional<DeliveryCode> optionalValue2, Optional<String> optionalValue3) {
        if (optionalValue.isPresent()) {
            recordAttemptsWithQuantities(foxtrotSDK, DeliveryStatus.FAILED, set, optionalValue.get(), optionalValue2, optionalValue3);
        } else {
            recordAttempt(foxtrotSDK, DeliveryStatus.FAILED, set, optionalValue2, optionalValue3);
        }
    }

    public static void markSuccessful(FoxtrotSDK foxtrotSDK, Set<String> set, Optional<DeliveryCode> optionalValue, Optional<String> optionalValue2) {
        recordAttempt(foxtrotSDK, DeliveryStatus.SUCCESSFUL, set, optionalValue, optionalValue2);
    }

    public static void markVisitLater(FoxtrotSDK foxtrotSDK, Set<String> set, Optional<HashMap<String, Double>> optionalValue, Optional<DeliveryCode> optionalValue2, Optional<String> optionalValue3) {
        // With quantities, a visit-later attempt goes through `addDeliveryAttempts`. Without them,
        // it goes through the separate visit-later SDK call below. The return keeps the two paths
        // from both running.
        if (optionalValue.isPresent()) {
            recordAttemptsWithQuantities(foxtrotSDK, DeliveryStatus.VISIT_LATER, set, optionalValue.get(), optionalValue2, optionalValue3);
            return;
        }
        DeliveryVisitLater.Builder builder = DeliveryVisitLater.builder();
        optionalValue3.ifPresent(builder::setNotes);
        optionalValue2.ifPresent(code -> builder.setDeliveryCode(code));
        DeliveryVisitLater later = builder.build();
        foxtrotSDK.markDeliveriesToVisitLaterForDeliveries(Stream.of(set).collect(RouteUtils.toImmutableMapCollector((String id) -> id, (String id) -> later)));
    }
}
