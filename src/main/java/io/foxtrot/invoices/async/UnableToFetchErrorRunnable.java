/*
 * Runnable that reports UNABLE_TO_FETCH_INVOICES to its callback as a new InvoiceError each time
 * it runs, so one run means one error delivery.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.invoices.models.InvoiceError;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;

public final class UnableToFetchErrorRunnable implements Runnable {
    public final InvoiceSDKCallback callback;

    public UnableToFetchErrorRunnable(InvoiceSDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onError(new InvoiceError(InvoiceErrorState.UNABLE_TO_FETCH_INVOICES));
    }
}
