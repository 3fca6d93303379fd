/*
 * Narrows InvoiceSDKCallback for callers that need no result: the pending notice and the success
 * value go to final empty methods.
 */
package io.foxtrot.invoices.models;

import androidx.annotation.Keep;

@Keep
public abstract class SimpleInvoiceSDKCallback extends InvoiceSDKCallback {
  @Override
  public abstract void onError(InvoiceErrorState invoiceErrorState);

  @Override
  public final void onPending() {
  }

  @Override
  public final void onSuccess(Object result) {

  }

  public abstract void onSuccess();
}
