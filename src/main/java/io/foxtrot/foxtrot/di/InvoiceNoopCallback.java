/*
 * Invoice SDK callback that ignores both outcomes and the route finisher it is given; only its
 * handler matters, and it sends delivery to the main thread.
 */
package io.foxtrot.foxtrot.di;

import android.os.Handler;
import android.os.Looper;

import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.SimpleInvoiceSDKCallback;

class InvoiceNoopCallback extends SimpleInvoiceSDKCallback {
  InvoiceNoopCallback(RouteFinisher routeFinisher) {
  }

  @Override
  public Handler getHandler() {
    return new Handler(Looper.getMainLooper());
  }

  @Override
  public void onSuccess() {
  }

  @Override
  public void onError(InvoiceErrorState invoiceErrorState) {
  }
}
