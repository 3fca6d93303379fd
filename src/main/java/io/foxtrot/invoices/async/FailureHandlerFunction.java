/*
 * Fallback Function that hands a Throwable to InvoiceRequester.onFetchFailed for the captured id.
 * That method always rethrows, so the failure keeps propagating down the future chain instead of
 * being swallowed.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.deps.google.guava.base.Function;

public final class FailureHandlerFunction implements Function {
    public final InvoiceRequester requester;
    public final String invoiceId;

    public FailureHandlerFunction(InvoiceRequester requester, String invoiceId) {
        this.requester = requester;
        this.invoiceId = invoiceId;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object object) {
        requester.onFetchFailed(invoiceId, (Throwable) object);
        throw null;
    }
}
