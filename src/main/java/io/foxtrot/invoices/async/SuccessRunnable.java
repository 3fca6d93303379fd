/*
 * Runnable that calls the stored callback's onSuccess with null, so the callback receives no
 * payload.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.invoices.models.InvoiceSDKCallback;

public final class SuccessRunnable implements Runnable {
    public final InvoiceSDKCallback callback;

    public SuccessRunnable(InvoiceSDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onSuccess(null);
    }
}
