package io.foxtrot.foxtrot.invoice.models;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;

/**
 * Callbacks for invoice SDK calls whose outcome nobody waits for.
 */
public final class EmptyCallbacks {
  private EmptyCallbacks() {
  }

  public static <T> InvoiceSDKCallback<T> getNoOp() {
    return new InvoiceSDKCallback<T>() {
      @NonNull
      @Override
      public Handler getHandler() {
        return new Handler(Looper.getMainLooper());
      }

      @Override
      public void onError(InvoiceErrorState invoiceErrorState) {
      }

      @Override
      public void onPending() {
      }

      @Override
      public void onSuccess(T data) {
      }
    };
  }
}
