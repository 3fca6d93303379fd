/*
 * Public entry point for invoice work. Each public method wraps its body in a named
 * Analytics.trackRun block. Inside, requireRoute fetches the logged-in driver profile and fails if
 * there is none, then the call is handed to the invoice loader, the accounting submitter or the
 * photo uploader together with that profile. Results come back through the caller's callback, not
 * through return values, so login must happen before any method is used.
 */
package io.foxtrot.invoices;

import androidx.annotation.Keep;

import app.photos.PhotoUploader;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.invoices.async.AccountingSubmitter;
import io.foxtrot.invoices.async.InvoiceLoader;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.models.SimpleInvoiceSDKCallback;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/** Public API for processing invoices */
public class InvoicesSDK {
    /**
     * Handles invoice queries and payment method changes.
     */
    private final InvoiceLoader invoiceService;
    private final AccountingSubmitter accountingService;
    private final ProfileState sessionManager;
    private final PhotoUploader photoService;

    /**
     * Private, so instances come only from the static create method.
     */
    private InvoicesSDK(
            final InvoiceLoader invoiceService,
            final AccountingSubmitter accountingService,
            final ProfileState sessionManager,
            final PhotoUploader photoService
    ) {
        this.invoiceService = invoiceService;
        this.accountingService = accountingService;
        this.sessionManager = sessionManager;
        this.photoService = photoService;
    }

    /**
     * Package-private, so only code in this package, such as InvoicesSDKFactory, can build the
     * SDK.
     */
    static InvoicesSDK create(
            final InvoiceLoader invoiceService,
            final AccountingSubmitter accountingService,
            final ProfileState sessionManager,
            final PhotoUploader photoService
    ) {
        return new InvoicesSDK(invoiceService, accountingService, sessionManager, photoService);
    }

    /**
     * Despite its name, it returns the current driver profile and session, not a route.
     */
    private DriverInfo requireRoute() {
      Optional<DriverInfo> route = this.sessionManager.getProfileAndSession();
      // Preconditions.checkState throws IllegalStateException with this message when no profile is
      // present, before any service call is made.
      Preconditions.checkState(route.isPresent(), "Must call login()");
      return route.get();
    }

    /**
     * Keep stops code shrinking from removing or renaming this public method, and the same holds
     * for the other annotated methods.
     */
    @Keep
    public void addAccountingRecord(
            final String routeId,
            final RouteAccountingRecord accountingRecord,
            final SimpleInvoiceSDKCallback callback
    ) {
        // The label names the method so analytics can tell the calls apart; the profile check runs
        // inside the tracked block.
        Analytics.trackRun("InvoicesSDK::addAccountingRecord()", () -> {
            final DriverInfo currentRoute = this.requireRoute();
            this.accountingService.submit(currentRoute, routeId, accountingRecord, callback);
        });
    }

    @Keep
    public void addPhotoToRoute(
            final String routeId,
            final File imageFile,
            final InvoiceSDKCallback<String> callback
    ) throws SecurityException {
        // Uploads the file for the given route using the current profile; the result string
        // arrives through the callback.
        Analytics.trackRun("InvoicesSDK::addPhotoToRoute()", () -> {
            final DriverInfo currentRoute = this.requireRoute();
            this.photoService.uploadPhoto(currentRoute, routeId, imageFile, callback);
        });
    }

    @Keep
    public void getFailedInvoicesForRoute(
            final String routeId,
            final InvoiceSDKCallback<Collection<OptimizedInvoice>> callback
    ) {
        // Delegates to loadRouteInvoices with the current profile and route id; any failure
        // filtering is the loader's work.
        Analytics.trackRun("InvoicesSDK::getFailedInvoicesForRoute()", () -> {
            final DriverInfo currentRoute = this.requireRoute();
            this.invoiceService.loadRouteInvoices(currentRoute, routeId, callback);
        });
    }

    @Keep
    public void getInvoiceTotals(
            final String routeId,
            final InvoiceSDKCallback<Map<PaymentMethod, InvoiceTotal>> callback
    ) {
        // Totals come back as a map from payment method to total through the callback.
        Analytics.trackRun("InvoicesSDK::getInvoiceTotals()", () -> {
            final DriverInfo currentRoute = this.requireRoute();
            this.invoiceService.loadInvoiceTotals(currentRoute, routeId, callback);
        });
    }

    @Keep
    public void getInvoicesForWaypoint(
            final String waypointId,
            final InvoiceSDKCallback<Collection<OptimizedInvoice>> callback
    ) {
        Analytics.trackRun("InvoicesSDK::getInvoicesForWaypoint()", () -> {
            final DriverInfo currentRoute = this.requireRoute();
            // Uses a waypoint id, not a route id, to pick the invoices.
            this.invoiceService.loadWaypointInvoices(currentRoute, waypointId, callback);
        });
    }

    @Keep
    public void updateInvoicePaymentMethod(
            final String invoiceId,
            final PaymentMethod nextPaymentMethod,
            final InvoiceSDKCallback<Void> callback
    ) {
        Analytics.trackRun("InvoicesSDK::updateInvoicePaymentMethod()", () -> {
            final DriverInfo currentRoute = this.requireRoute();
            // Delegates to payInvoice with the new method; completion is reported through the Void
            // callback.
            this.invoiceService.payInvoice(currentRoute, invoiceId, nextPaymentMethod, callback);
        });
    }
}
