/*
 * Function adapter that passes its Boolean input, with the captured invoice id and callback, to
 * InvoiceLoaderImpl.notifyFailedInvoices and then returns null. A non-null input of any other type
 * throws ClassCastException before the handler runs.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.deps.google.guava.base.Function;
import io.foxtrot.invoices.models.InvoiceSDKCallback;

public final class ConfirmationFunction implements Function {
    public final InvoiceLoaderImpl handler;
    public final String invoiceId;
    public final InvoiceSDKCallback callback;

    public ConfirmationFunction(InvoiceLoaderImpl handler, String invoiceId, InvoiceSDKCallback callback) {
        this.handler = handler;
        this.invoiceId = invoiceId;
        this.callback = callback;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object object) {
        handler.notifyFailedInvoices(invoiceId, callback, (java.lang.Boolean) object);
        return null;
    }
}
