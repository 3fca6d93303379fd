/*
 * Reads boolean feature flags from user settings, computes per-payment-method totals for a route,
 * and injects dependencies into the two accounting activities by writing their fields.
 * collectPaymentTotals first collects the waypoint ids referenced by the invoices, then builds one
 * delivery map for those waypoints. It accumulates amounts per payment method in shared AtomicLong
 * counters, and finally combines them with the supplied invoice totals into a new map. The setters
 * replace whatever the activity's field held before.
 */
package io.foxtrot.foxtrot.accounting;

import androidx.annotation.NonNull;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Supplier;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.di.RouteFinisher;
import io.foxtrot.foxtrot.di.SettingsStore;
import io.foxtrot.invoices.InvoicesSDK;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class AccountingUtils {
    /**
     * The stored text goes through Boolean.parseBoolean, so "true" in any letter case gives true
     * and any other text gives false; an absent setting gives false through or(false).
     */
    public static boolean isPricesHidden(SettingsStore settings) {
        return settings.getUserSetting("app.invoices.hide_prices")
                .transform(value -> {
                    return Boolean.parseBoolean((String) value);
                }).or(false);
    }

    public static boolean isPaymentMethodsHidden(SettingsStore settings) {
        return settings.getUserSetting("app.invoices.hide_payment_methods")
                .transform(value -> {
                    return Boolean.parseBoolean((String) value);
                }).or(false);
    }

    public static boolean isIdShownAsNameAttribute(SettingsStore settings) {
        return settings.getUserSetting("app.invoices.show_id_as_name_attribute")
                .transform(value -> {
                    return Boolean.parseBoolean((String) value);
                }).or(false);
    }

    /**
     * Parsed the same way as the invoice flags above; only the setting key differs.
     */
    public static boolean isPhotoCaptureAllowed(SettingsStore settings) {
        return settings.getUserSetting("app.accounting.allow_photo_capture")
                .transform(value -> {
                    return Boolean.parseBoolean((String) value);
                }).or(false);
    }

    /**
     * Collects a total for each payment method.
     *
     * @param route         the route whose waypoints are matched against the invoices
     * @param invoices      the invoices
     * @param invoiceTotals the invoice totals by payment method
     */
    public static Map<PaymentMethod, Long> collectPaymentTotals(
            @NonNull OptimizedRoute route,
            @NonNull Collection<OptimizedInvoice> invoices,
            @NonNull Map<PaymentMethod, InvoiceTotal> invoiceTotals) {
        // Ids of the waypoints referenced by at least one invoice; route waypoints outside this
        // set are skipped below.
        final Set<String> waypointIds = Stream.of(invoices)
                .map(OptimizedInvoice::getWaypointId)
                .collect(RouteUtils.toImmutableSetCollector());
        // Each kept waypoint becomes a map from delivery id to the value of
        // LatestAttemptStatusFunction, and ImmutableMapMerger combines these maps pairwise. With
        // waypoints A (deliveries d1, d2) and B (d3), the result holds d1, d2 and d3. When no
        // waypoint matches, reduce is empty and an empty map is used. The cast is unchecked.
        final Map<String, Optional> waypointTotals =
                (Map<String, Optional>) Stream.of(route.getWaypoints())
                        .filter(new WaypointIdFilter(waypointIds))
                        .map(WaypointDeliveryMapper.INSTANCE)
                        .reduce(ImmutableMapMerger.INSTANCE)
                        .orElse(Collections.emptyMap());
        final Map<PaymentMethod, AtomicLong> paymentTotals = new HashMap<>();
        final Map<PaymentMethod, Long> localTotals;

        // Seeds a zero counter for every PaymentMethod value, so later steps can add to any method
        // without a null check.
        Stream.of(PaymentMethod.values())
                .forEach(new PaymentMethodInitializer(paymentTotals));
        // Looks up each invoice item by unit code in waypointTotals and, when a present value is
        // found, hands it to FailedInvoiceTotalConsumer, which works on paymentTotals.
        Stream.of(invoices)
                .forEach(new WaypointInvoiceConsumer(waypointTotals, paymentTotals));
        localTotals = new HashMap<>();
        // RemainingTotalConsumer fills localTotals from the supplied invoice totals and the
        // accumulated counters; nothing else in this method writes the returned map.
        Stream.of(invoiceTotals)
                .forEach(new RemainingTotalConsumer(paymentTotals, localTotals));

        return localTotals;
    }

    /**
     * The supplier is stored, not invoked, so the SDK is only obtained when the activity calls get
     * on it.
     */
    public static void setCashContainerFoxtrotSdk(CashContainerActivity activity, Supplier<FoxtrotSDK> foxtrotSdk) {
        activity.foxtrotSdk = foxtrotSdk;
    }

    public static void setRouteFoxtrotSdk(RouteAccountingActivity activity, Supplier<FoxtrotSDK> foxtrotSdk) {
        activity.foxtrotSdk = foxtrotSdk;
    }

    public static void setCashContainerInvoicesSdk(CashContainerActivity activity, Supplier<InvoicesSDK> invoicesSdk) {
        activity.invoicesSdk = invoicesSdk;
    }

    public static void setRouteInvoicesSdk(RouteAccountingActivity activity, Supplier<InvoicesSDK> invoicesSdk) {
        activity.invoicesSdk = invoicesSdk;
    }

    public static void setCashContainerRepository(CashContainerActivity activity, AccountingRecordRepository repository) {
        activity.recordStore = repository;
    }

    public static void setRouteAccountingRepository(RouteAccountingActivity activity, AccountingRecordRepository repository) {
        activity.recordStore = repository;
    }

    public static void setRouteUser(RouteAccountingActivity activity, RouteFinisher user) {
        activity.routeService = user;
    }
}
