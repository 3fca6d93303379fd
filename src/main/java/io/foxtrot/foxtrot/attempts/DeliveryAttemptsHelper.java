package io.foxtrot.foxtrot.attempts;

import b.b.a.l;
import b.b.a.m;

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
    private static void recordAttempt(FoxtrotSDK foxtrotSDK, DeliveryStatus deliveryStatus, Set<String> set, final l<DeliveryCode> optionalValue, final l<String> optionalValue2) {
        DeliveryAttempt.Builder status = DeliveryAttempt.builder().setStatus(deliveryStatus);
        optionalValue.c(code -> status.setDeliveryCode(code));
        optionalValue2.c(notes -> status.setNotes(notes));
        DeliveryAttempt attempt = status.build();
        foxtrotSDK.addDeliveryAttemptsForDeliveries(m.q(set).f(RouteUtils.toImmutableMapCollector((String id) -> id, (String id) -> attempt)));
    }

    private static void recordAttemptsWithQuantities(FoxtrotSDK foxtrotSDK, DeliveryStatus deliveryStatus, Set<String> set, HashMap<String, Double> hashMap, l<DeliveryCode> optionalValue, l<String> optionalValue2) {
        HashMap hashMap2 = new HashMap();
        for (String str : set) {
            hashMap2.put(str, Arrays.asList(DeliveryAttempt.builder().setStatus(deliveryStatus).setQuantity(hashMap.get(str)).setNotes(optionalValue2.h("")).setDeliveryCode(optionalValue.h((DeliveryCode) null)).build()));
        }
        foxtrotSDK.addDeliveryAttempts(hashMap2);
    }

    public static void markFailed(FoxtrotSDK foxtrotSDK, Set<String> set, l<HashMap<String, Double>> optionalValue, l<DeliveryCode> optionalValue2, l<String> optionalValue3) {
        if (optionalValue.d()) {
            recordAttemptsWithQuantities(foxtrotSDK, DeliveryStatus.FAILED, set, optionalValue.b(), optionalValue2, optionalValue3);
        } else {
            recordAttempt(foxtrotSDK, DeliveryStatus.FAILED, set, optionalValue2, optionalValue3);
        }
    }

    public static void markSuccessful(FoxtrotSDK foxtrotSDK, Set<String> set, l<DeliveryCode> optionalValue, l<String> optionalValue2) {
        recordAttempt(foxtrotSDK, DeliveryStatus.SUCCESSFUL, set, optionalValue, optionalValue2);
    }

    public static void markVisitLater(FoxtrotSDK foxtrotSDK, Set<String> set, l<HashMap<String, Double>> optionalValue, l<DeliveryCode> optionalValue2, l<String> optionalValue3) {
        if (optionalValue.d()) {
            recordAttemptsWithQuantities(foxtrotSDK, DeliveryStatus.VISIT_LATER, set, optionalValue.b(), optionalValue2, optionalValue3);
            return;
        }
        DeliveryVisitLater.Builder builder = DeliveryVisitLater.builder();
        optionalValue3.c(builder::setNotes);
        optionalValue2.c(code -> builder.setDeliveryCode(code));
        DeliveryVisitLater later = builder.build();
        foxtrotSDK.markDeliveriesToVisitLaterForDeliveries(m.q(set).f(RouteUtils.toImmutableMapCollector((String id) -> id, (String id) -> later)));
    }
}
