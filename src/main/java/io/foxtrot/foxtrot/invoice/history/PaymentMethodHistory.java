package io.foxtrot.foxtrot.invoice.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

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

  @SuppressLint("ApplySharedPref")
  public void reset() {
    preferences().edit().clear().commit();
  }
}
