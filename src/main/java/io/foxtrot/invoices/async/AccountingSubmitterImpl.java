/*
 * Records route accounting away from the caller's thread. submit hands recordAccounting to the
 * executor and returns the future only after passing it through the error handler's watchFuture.
 * The worker first checks that the route store knows the id. It then either reports a bad route id
 * or stores the record under the account's session token. Both outcomes are posted to the
 * callback's handler instead of being invoked on the worker thread.
 */
package io.foxtrot.invoices.async;

import androidx.annotation.NonNull;

import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.models.SimpleInvoiceSDKCallback;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;
import io.foxtrot.invoices.operations.InvoiceActions;

import app.concurrent.futures.FutureExecutor;

public class AccountingSubmitterImpl implements AccountingSubmitter {

    private final FlowRouteStore routeLookup;
    private final ErrorHandler futureHandler;
    private final FutureExecutor futureExecutor;
    private final InvoiceActions recorder;

    private AccountingSubmitterImpl(
            @NonNull final FlowRouteStore routeLookup,
            @NonNull FutureExecutor futureExecutor,
            @NonNull final InvoiceActions recorder,
            @NonNull final ErrorHandler futureHandler) {
        this.routeLookup = routeLookup;
        this.futureExecutor = futureExecutor;
        this.recorder = recorder;
        this.futureHandler = futureHandler;
    }

    /**
     * Static factory; since the constructor is private, instances from outside the class come only
     * through here.
     */
    public static AccountingSubmitterImpl create(
            @NonNull final FlowRouteStore routeLookup,
            @NonNull FutureExecutor futureExecutor,
            @NonNull final InvoiceActions recorder,
            @NonNull final ErrorHandler futureHandler) {
        return new AccountingSubmitterImpl(routeLookup, futureExecutor, recorder, futureHandler);
    }

    @Override
    public ListenableFuture<Void> submit(@NonNull final DriverInfo account, @NonNull final String id, @NonNull final RouteAccountingRecord record, @NonNull final SimpleInvoiceSDKCallback callback) {
        // The lambda runs recordAccounting on the executor, and its null return is what completes
        // the Void future.
        final ListenableFuture<Void> future = futureExecutor.submit(() -> recordAccounting(id, callback, account, record));
        return futureHandler.watchFuture(future, futureExecutor, false);
    }

    public Void recordAccounting(@NonNull final String id, @NonNull final SimpleInvoiceSDKCallback callback, @NonNull final DriverInfo account, @NonNull final RouteAccountingRecord record) {
        // An unknown route id is reported through the callback instead of thrown, so the task
        // itself still completes normally.
        if (!routeLookup.findRoute(id).isPresent()) {
            callback.getHandler().post(new SimpleBadRouteRunnable(callback));
        } else {
            // If this call throws, onSuccess is never posted and the failure reaches the caller
            // only through the returned future.
            recorder.addRouteAccountingRecord(account.getSession().getToken(), id, record);
            // Posted only after the record was added, so success is never reported for a record
            // that failed to store.
            callback.getHandler().post(() -> callback.onSuccess());
        }
        return null;
    }
}
