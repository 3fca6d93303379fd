/*
 * Runnable that reports BAD_INVOICE_ID to its callback when run; each run builds a fresh
 * InvoiceError, so running it twice delivers two errors.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.invoices.models.InvoiceError;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;

public final class BadInvoiceIdRunnable implements Runnable {
    public final InvoiceSDKCallback callback;

    public BadInvoiceIdRunnable(InvoiceSDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onError(new InvoiceError(InvoiceErrorState.BAD_INVOICE_ID));
    }
}
