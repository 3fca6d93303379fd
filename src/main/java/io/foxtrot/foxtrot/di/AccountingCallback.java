/*
 * Invoice SDK callback used when a route's first accounting record is sent; on success it empties
 * the route finisher's accounting store, and an error leaves the store untouched.
 */
package io.foxtrot.foxtrot.di;

import android.os.Handler;
import android.os.Looper;

import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.SimpleInvoiceSDKCallback;

class AccountingCallback extends SimpleInvoiceSDKCallback {
  final RouteFinisher finisher;

  AccountingCallback(RouteFinisher finisher) {
    this.finisher = finisher;
  }

  @Override
  public Handler getHandler() {
    return new Handler(Looper.getMainLooper());
  }

  @Override
  public void onSuccess() {
    finisher.accountingStore.clear();
  }

  @Override
  public void onError(InvoiceErrorState invoiceErrorState) {
  }
}
