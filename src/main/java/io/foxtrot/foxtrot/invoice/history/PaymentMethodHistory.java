package io.foxtrot.foxtrot.invoice.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import io.foxtrot.invoices.models.immutable.PaymentMethod;

/**
 * The payment methods the driver chose for invoices during the session, kept in shared prefs
 * (like {@link io.foxtrot.foxtrot.accounting.RouteAccountingCache}); forgotten at logout.
 */
public class PaymentMethodHistory {
  private final Context context;

  public PaymentMethodHistory(Context context) {
    this.context = context.getApplicationContext();
  }

  SharedPreferences preferences() {
    return context.getSharedPreferences("payment_method_history", Context.MODE_PRIVATE);
  }

  /**
   * Remembers the payment method the driver chose for an invoice.
   */
  public void record(String invoiceId, PaymentMethod paymentMethod) {
    preferences().edit().putString(invoiceId, paymentMethod.getMethod()).apply();
  }

  @SuppressLint("ApplySharedPref")
  public void reset() {
    preferences().edit().clear().commit();
  }
}
