package io.foxtrot.foxtrot.invoice.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Lets the driver pick the payment method of one invoice.
 */
public class PaymentMethodDialog extends DialogFragment {
  /**
   * Told which payment method the driver picked, when it differs from the invoice's.
   */
  public interface PaymentMethodListener {
    void onPaymentMethodSelected(PaymentMethod paymentMethod);
  }

  /** The payment methods offered, in the order of the settings app.invoices.payment_method_costs.* */
  static final PaymentMethod[] OPTIONS = {
      PaymentMethod.CASH,
      PaymentMethod.CREDIT_CARD,
      PaymentMethod.DEBIT_CARD,
      PaymentMethod.BILLED,
      PaymentMethod.PREPAID
  };

  private final Set<PaymentMethodListener> listeners = new HashSet<>();
  private Set<PaymentMethod> selectedPaymentMethods = Collections.emptySet();
  private PaymentMethod selectedMethod;

  public void addListener(PaymentMethodListener listener) {
    listeners.add(listener);
  }

  /** The payment methods shown as checked. */
  public void setSelectedPaymentMethods(Set<PaymentMethod> selectedPaymentMethods) {
    this.selectedPaymentMethods = selectedPaymentMethods;
  }

  /** The invoice's current payment method: picking it again changes nothing. */
  public void setSelectedMethod(PaymentMethod selectedMethod) {
    this.selectedMethod = selectedMethod;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    CharSequence[] labels = new CharSequence[OPTIONS.length];
    int checked = -1;
    for (int i = 0; i < OPTIONS.length; i++) {
      labels[i] = RouteUtils.getPaymentMethodLabel(getActivity(), OPTIONS[i]);
      if (checked == -1 && selectedPaymentMethods.contains(OPTIONS[i])) {
        checked = i;
      }
    }
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.change_payment_method)
        .setSingleChoiceItems(labels, checked, (dialog, which) -> {
          PaymentMethod picked = OPTIONS[which];
          if (picked != selectedMethod) {
            for (PaymentMethodListener listener : listeners) {
              listener.onPaymentMethodSelected(picked);
            }
          }
          dialog.dismiss();
        })
        .create();
  }
}
