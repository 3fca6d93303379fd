/*
 * Runs a queued payment method change. It validates the name and version, decodes the auth token
 * and the InvoicePayment parameters, resolves the invoice's foxId and sends the new payment method
 * to the invoice remote. The foxId is taken from the stored token, or looked up again in the
 * invoice DAO by local id when the token's foxId is empty.
 */
package io.foxtrot.invoices.operations.handlers;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.android.sdk.c2.routing.OperationHandler;
import io.foxtrot.android.sdk.serializers.OperationParamParsers;
import io.foxtrot.android.sdk.operations.models.PendingOperation;
import io.foxtrot.common.core.exceptions.MissingDataException;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.accounting.InvoicePayment;
import io.foxtrot.invoices.accounting.json.AccountingGson;
import io.foxtrot.invoices.dao.InvoiceDao;
import io.foxtrot.invoices.models.InvoiceOperation;
import io.foxtrot.invoices.remote.InvoiceRemote;

public class ChangePaymentMethodOperation implements OperationHandler {
    private final FutureExecutor executor;
    private final InvoiceRemote invoiceRemote;
    private final InvoiceDao invoiceDao;

    private ChangePaymentMethodOperation(FutureExecutor executor, InvoiceRemote invoiceRemote, InvoiceDao invoiceDao) {
        this.executor = executor;
        this.invoiceRemote = invoiceRemote;
        this.invoiceDao = invoiceDao;
    }

    public static ChangePaymentMethodOperation create(FutureExecutor executor, InvoiceRemote invoiceRemote, InvoiceDao invoiceDao) {
        return new ChangePaymentMethodOperation(executor, invoiceRemote, invoiceDao);
    }

    @Override
    public ListenableFuture<Void> execute(final PendingOperation operation) {
        // Passes the handler body to the executor as a task instead of running it directly.
        return executor.submit(() -> changePaymentMethod(operation));
    }

    public ListenableFuture changePaymentMethod(PendingOperation operation) {
        // Rejects operations routed here by mistake and any version other than 1, the only one the
        // factory writes; checkArgument throws IllegalArgumentException.
        Preconditions.checkArgument(operation.getOperation().equals(InvoiceOperation.CHANGE_PAYMENT_METHOD.getOperation()), "Must be CHANGE_PAYMENT_METHOD operation");
        Preconditions.checkArgument(operation.getVersion() == 1, "Must be version 1");
        final String authToken = OperationParamParsers.authTokenFromJson(operation.getAuthToken());
        final InvoicePayment accounting = AccountingGson.invoicePaymentFromJson(operation.getParameters());
        Optional<Long> invoiceId = accounting.getInvoiceId().getFoxId();
        // Example: the token is (inv7, empty) and the DAO now returns foxId 99, so the update goes
        // to invoice 99. If the DAO still returns empty, a failed future carrying
        // MissingDataException is returned rather than an exception being thrown.
        if (!invoiceId.isPresent()) {
            invoiceId = invoiceDao.findFoxId(accounting.getInvoiceId().getId());
        }

        if (!invoiceId.isPresent()) {
            return Futures.immediateFailedFuture(new MissingDataException("Missing foxID for invoice: " + accounting.getInvoiceId()));
        } else {
            return invoiceRemote.updateInvoicePayment(authToken, invoiceId.get(), accounting.getPaymentMethod());
        }
    }
}
