package io.foxtrot.foxtrot;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.driveranalytics.AnalyticsSDK;
import io.foxtrot.invoices.InvoicesSDK;

/** The SDK graph built by {@link DaggerSdkComponent}: hands out the routing, invoices and analytics SDKs. */
public interface SdkComponent extends SdkProvider {
    FoxtrotSDK foxtrotSdk();

    InvoicesSDK invoicesSdk();

    AnalyticsSDK analyticsSdk();
}
