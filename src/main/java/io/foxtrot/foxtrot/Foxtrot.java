/*
 * Static entry point that creates the routing, invoices and analytics SDK objects once and hands
 * them out. setup builds all three from one component under a lock. Each getter throws
 * FoxtrotException until setup has stored its object, so setup must run first. setup and every
 * getter run through Analytics tracking wrappers with a label string.
 */
package io.foxtrot.foxtrot;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.PermissionCompat;
import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.common.core.exceptions.FoxtrotException;
import io.foxtrot.driveranalytics.AnalyticsSDK;
import io.foxtrot.invoices.InvoicesSDK;

/** SDK entry point. */
public class Foxtrot {
    /**
     * Volatile so a getter on another thread sees objects stored by setup; getters read these
     * fields without taking setupLock.
     */
    private static volatile InvoicesSDK invoicesInstance;
    private static volatile AnalyticsSDK analyticsInstance;
    private static volatile FoxtrotSDK routingInstance;
    private static final Object setupLock = new Object();

    /** Creates the routing, invoices and analytics SDK instances once. */
    @SuppressLint("MissingPermission")
    public static void setup(final Context context) {
        Analytics.trackRun(
                "Foxtrot::setup()",
                () -> {
                    synchronized (setupLock) {
                        // Only invoicesInstance is tested, but all three fields are assigned
                        // together in this block, so repeated or concurrent setup calls build the
                        // SDK objects just once.
                        if (invoicesInstance == null) {
                            SdkProvider provider = PermissionCompat.createSdk(context);
                            // The provider returned by PermissionCompat is cast to SdkComponent; a
                            // provider of another type fails here with ClassCastException.
                            SdkComponent component = (SdkComponent) provider;
                            routingInstance = component.foxtrotSdk();
                            invoicesInstance = component.invoicesSdk();
                            analyticsInstance = component.analyticsSdk();
                        }
                    }
                });
    }

    /** Returns instance of AnalyticsSDK for client app. */
    @Keep
    public static AnalyticsSDK getAnalyticsInstance() {
        return Analytics.trackCall(
                "InvoicesSDK::getInvoiceInstance()",
                () -> {
                    // Null here means setup has not stored the object yet, and the exception is
                    // thrown inside the tracked call.
                    if (analyticsInstance == null) {
                        throw new FoxtrotException(
                                "Must call Foxtrot.setup(context)"
                                        + " before calling getAnalyticsInstance()");
                    }
                    return analyticsInstance;
                });
    }

    /** Returns instance of InvoicesSDK for client app. */
    @Keep
    public static InvoicesSDK getInvoiceInstance() {
        return Analytics.trackCall(
                "InvoicesSDK::getInvoiceInstance()",
                () -> {
                    if (invoicesInstance == null) {
                        throw new FoxtrotException(
                                "Must call Foxtrot.setup(context)"
                                        + " beforeCalling getInvoiceInstance()");
                    }
                    return invoicesInstance;
                });
    }

    /** Returns instance of routing sdk for client app. */
    @Keep
    public static FoxtrotSDK getRoutingInstance() {
        return Analytics.trackCall(
                "InvoicesSDK::getRoutingInstance()",
                () -> {
                    if (routingInstance == null) {
                        throw new FoxtrotException(
                                "Must call Foxtrot.setup(context, apiKey)"
                                        + " before getRoutingInstance()");
                    }
                    return routingInstance;
                });
    }
}
