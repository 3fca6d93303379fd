/*
 * Runnable that, when run, reports an InvoiceError with state BAD_ROUTE_ID to the wrapped
 * callback. InvoiceLoaderImpl posts it to the callback's own handler when a route id is unknown.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.invoices.models.InvoiceError;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;

public final class BadRouteIdCallback implements Runnable {
  public final InvoiceSDKCallback callback;

  public BadRouteIdCallback(InvoiceSDKCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    callback.onError(new InvoiceError(InvoiceErrorState.BAD_ROUTE_ID));
  }
}
