/*
 * Runnable that reports BAD_WAYPOINT_ID to its callback when run, wrapping the state in a new
 * InvoiceError on every run.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.invoices.models.InvoiceError;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;

public final class BadWaypointIdRunnable implements Runnable {
    public final InvoiceSDKCallback callback;

    public BadWaypointIdRunnable(InvoiceSDKCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onError(new InvoiceError(InvoiceErrorState.BAD_WAYPOINT_ID));
    }
}
