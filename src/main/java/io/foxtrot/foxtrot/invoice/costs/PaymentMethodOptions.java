package io.foxtrot.foxtrot.invoice.costs;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.di.SettingsStore;
import io.foxtrot.foxtrot.invoice.history.PaymentMethodHistory;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

/**
 * Changes the payment method of invoices and keeps the driver's choices in the payment method history.
 */
public class PaymentMethodOptions {
  /**
   * Told whether a payment method change was stored.
   */
  public interface PaymentChangeListener {
    void onSuccess();

    void onError(InvoiceErrorState errorState);
  }

  private final SettingsStore settingsStore;
  private final PaymentMethodHistory history;

  public PaymentMethodOptions(SettingsStore settingsStore, PaymentMethodHistory history) {
    this.settingsStore = settingsStore;
    this.history = history;
  }

  /**
   * Sets the payment method of an invoice through the invoices SDK, which sends it to the server.
   */
  public void updatePaymentMethod(OptimizedInvoice invoice, PaymentMethod paymentMethod, PaymentChangeListener listener) {
    Foxtrot.getInvoiceInstance().updateInvoicePaymentMethod(invoice.getId(), paymentMethod, new InvoiceSDKCallback<Void>() {
      @NonNull
      @Override
      public Handler getHandler() {
        return new Handler(Looper.getMainLooper());
      }

      @Override
      public void onPending() {
      }

      @Override
      public void onSuccess(Void data) {
        history.record(invoice.getId(), paymentMethod);
        listener.onSuccess();
      }

      @Override
      public void onError(InvoiceErrorState invoiceErrorState) {
        listener.onError(invoiceErrorState);
      }
    });
  }
}
