/*
 * Runnable that passes BAD_ROUTE_ID straight to a SimpleInvoiceSDKCallback as a bare error state,
 * with no InvoiceError wrapper.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.SimpleInvoiceSDKCallback;

public final class SimpleBadRouteRunnable implements Runnable {
    public final SimpleInvoiceSDKCallback callback;

    public SimpleBadRouteRunnable(SimpleInvoiceSDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onError(InvoiceErrorState.BAD_ROUTE_ID);
    }
}
