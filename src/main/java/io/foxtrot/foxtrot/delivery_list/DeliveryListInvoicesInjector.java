package io.foxtrot.foxtrot.delivery_list;

import io.foxtrot.foxtrot.invoice.costs.PaymentMethodOptions;

/** Assigns the injected members of a DeliveryListActivityInvoices. */
public final class DeliveryListInvoicesInjector {
  public static void setPaymentOptions(DeliveryListActivityInvoices activity, PaymentMethodOptions options) {
    activity.invoicePresenter = options;
  }
}
