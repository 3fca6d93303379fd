/*
 * Adapts the generic SDK callback so subclasses receive only the error state: the final onError
 * unwraps InvoiceError to its type and drops its details map.
 */
package io.foxtrot.invoices.models;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.models.callback.FoxtrotSDKCallback;

@Keep
public abstract class InvoiceSDKCallback<T> implements FoxtrotSDKCallback<T, InvoiceError> {
  @Override
  public final void onError(InvoiceError invoiceError) {
    onError(invoiceError.getType());
  }

  public abstract void onError(InvoiceErrorState invoiceErrorState);
}
