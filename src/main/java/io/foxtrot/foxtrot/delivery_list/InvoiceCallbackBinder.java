/*
 * Stores the payment presenter in the invoices activity's package-visible field, where
 * PaymentMethodPickListener later calls it.
 */
package io.foxtrot.foxtrot.delivery_list;

import io.foxtrot.foxtrot.invoice.costs.PaymentMethodOptions;

public final class InvoiceCallbackBinder {
    public static void bindCallback(DeliveryListActivityInvoices activity, PaymentMethodOptions invoicePresenter) {
        activity.invoicePresenter = invoicePresenter;
    }
}
