/*
 * Declares the invoice storage operations. They save a route's invoices and read them back by
 * waypoint or by delivery ids. They change a payment method or a route's fetch status. They look
 * up a route id, a fox id, per-payment totals and the fetch status, and lookups that may find
 * nothing return Optional.
 */
package io.foxtrot.invoices.dao;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.InvoiceStatus;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Provides actions for invoice data access.
 */
public interface InvoiceDao
{
    void saveInvoices(String routeId, Collection<OptimizedInvoice> invoices);

    int updatePaymentMethod(String invoiceId, PaymentMethod paymentMethod);

    Optional<String> findRouteId(String invoiceId);

    void updateStatus(String routeId, InvoiceStatus status);

    Collection<OptimizedInvoice> getByWaypoint(String waypointId);

    Collection<OptimizedInvoice> getByDeliveries(Set<String> deliveryIds);

    /**
     * Takes the invoice's client id and answers with the matching fox id, if any.
     */
    Optional<Long> findFoxId(String invoiceClientId);

    Map<PaymentMethod, InvoiceTotal> getTotalsByPayment(String routeId);

    Optional<InvoiceStatus> findStatus(String routeId);
}
