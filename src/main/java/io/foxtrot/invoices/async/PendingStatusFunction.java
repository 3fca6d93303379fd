/*
 * Function adapter that casts its input to Optional and hands it, with the captured id, to
 * InvoiceRequester.onInvoiceFetched; that call's return is dropped and null comes back.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;

public final class PendingStatusFunction implements Function {
    public final InvoiceRequester requester;
    public final String invoiceId;

    public PendingStatusFunction(InvoiceRequester requester, String invoiceId) {
        this.requester = requester;
        this.invoiceId = invoiceId;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object object) {
        requester.onInvoiceFetched(invoiceId, (Optional) object);
        return null;
    }
}
