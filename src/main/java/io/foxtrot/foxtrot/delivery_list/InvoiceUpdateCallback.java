/*
 * Reports the outcome of a payment-method update on the invoices activity's coordinator layout. A
 * failure only shows a message. A success shows one, then asks the invoices SDK again for the
 * activity's waypoint and hands the answer to the activity's invoicesCallback so the shown
 * invoices can be refreshed.
 */
package io.foxtrot.foxtrot.delivery_list;

import app.shared.util.AppBootstrap;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.invoice.costs.PaymentMethodOptions;
import io.foxtrot.invoices.models.InvoiceErrorState;

class InvoiceUpdateCallback implements PaymentMethodOptions.PaymentChangeListener {
    final DeliveryListActivityInvoices invoices;

    InvoiceUpdateCallback(DeliveryListActivityInvoices invoices) {
        this.invoices = invoices;
    }

    @Override
    public void onError(InvoiceErrorState errorState) {
        AppBootstrap.showSnackbar(invoices.getString(R.string.payment_method_update_failed), invoices.coordinatorLayout);
    }

    @Override
    public void onSuccess() {
        AppBootstrap.showSnackbar(invoices.getString(R.string.payment_method_updated), invoices.coordinatorLayout);
        invoices.invoicesSdk.getInvoicesForWaypoint(invoices.waypointId, invoices.invoicesCallback);
    }
}
