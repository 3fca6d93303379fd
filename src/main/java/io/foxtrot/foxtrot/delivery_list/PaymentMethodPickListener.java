/*
 * Receives the payment method picked in the dialog and asks the invoices activity's presenter to
 * apply it to the wrapped invoice. The presenter must already be set, as InvoiceCallbackBinder
 * does. The result goes to a new InvoiceUpdateCallback, which shows a message and reloads the
 * invoices on success.
 */
package io.foxtrot.foxtrot.delivery_list;

import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.foxtrot.invoice.views.PaymentMethodDialog;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Objects;

public final class PaymentMethodPickListener implements PaymentMethodDialog.PaymentMethodListener {
    public final DeliveryListActivityInvoices invoices;
    public final InvoiceWrapper invoiceWrapper;

    public PaymentMethodPickListener(DeliveryListActivityInvoices invoices, InvoiceWrapper invoiceWrapper) {
        this.invoices = invoices;
        this.invoiceWrapper = invoiceWrapper;
    }

    @Override
    public final void onPaymentMethodSelected(PaymentMethod paymentMethod) {
        DeliveryListActivityInvoices activity = this.invoices;
        InvoiceWrapper invoiceWrapper = this.invoiceWrapper;

        Objects.requireNonNull(activity);
        OptimizedInvoice invoice = invoiceWrapper.getInvoice();
        activity.invoicePresenter.updatePaymentMethod(invoice, paymentMethod, new InvoiceUpdateCallback(activity));
    }
}
