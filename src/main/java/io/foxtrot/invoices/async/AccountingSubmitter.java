/*
 * Contract for handing a route accounting record, the driver account and a callback to
 * asynchronous work whose progress is exposed as a Void future.
 */
package io.foxtrot.invoices.async;

import androidx.annotation.NonNull;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.models.SimpleInvoiceSDKCallback;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public interface AccountingSubmitter {
    ListenableFuture<Void> submit(@NonNull final DriverInfo account, @NonNull final String id, @NonNull final RouteAccountingRecord record, @NonNull final SimpleInvoiceSDKCallback callback);
}
