/*
 * Declares the asynchronous server calls for invoices: changing one invoice's payment method and
 * fetching a route's invoices, each sent with a jwt and a numeric id.
 */
package io.foxtrot.invoices.remote;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;

public interface InvoiceRemote
{
    ListenableFuture<Void> updateInvoicePayment(String jwt,
                                      final long invoiceId,
                                      PaymentMethod newPaymentMethod);

    ListenableFuture<Optional<Collection<OptimizedInvoice>>> getRouteInvoices(final String jwt,
                                                                                       final long routeId);
}
