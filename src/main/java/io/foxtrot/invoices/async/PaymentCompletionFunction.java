/*
 * Function adapter that captures an account, an earlier optional result, a reference id, a payment
 * method and a callback. When applied to a Boolean, it forwards all of them together with that
 * Boolean to InvoiceLoaderImpl.handlePaymentResult. Its own result is always null. A non-null
 * non-Boolean input throws ClassCastException before the handler runs.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

public final class PaymentCompletionFunction implements Function {
    public final InvoiceLoaderImpl handler;
    public final DriverInfo account;
    public final Optional optionalResult;
    public final String referenceId;
    public final PaymentMethod paymentMethod;
    public final InvoiceSDKCallback callback;

    public PaymentCompletionFunction(InvoiceLoaderImpl handler, DriverInfo account, Optional optionalResult, String referenceId, PaymentMethod paymentMethod, InvoiceSDKCallback callback) {
        this.handler = handler;
        this.account = account;
        this.optionalResult = optionalResult;
        this.referenceId = referenceId;
        this.paymentMethod = paymentMethod;
        this.callback = callback;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object object) {
        handler.handlePaymentResult(account, optionalResult, referenceId, paymentMethod, callback, (java.lang.Boolean) object);
        return null;
    }
}
