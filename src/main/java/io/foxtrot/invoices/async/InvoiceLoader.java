/*
 * Contract for asynchronous invoice work on a waypoint, route or invoice. Each method sends its
 * outcome through the InvoiceSDKCallback. The returned Void future carries no data and only shows
 * that the work has ended.
 */
package io.foxtrot.invoices.async;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;
import java.util.Map;

public interface InvoiceLoader {
  ListenableFuture<Void> loadWaypointInvoices(DriverInfo driverInfo, String waypointId, InvoiceSDKCallback<Collection<OptimizedInvoice>> callback);

  ListenableFuture<Void> loadInvoiceTotals(DriverInfo driverInfo, String routeId, InvoiceSDKCallback<Map<PaymentMethod, InvoiceTotal>> callback);

  ListenableFuture<Void> loadRouteInvoices(DriverInfo driverInfo, String routeId, InvoiceSDKCallback<Collection<OptimizedInvoice>> callback);

  /**
   * The callback is typed Void, so a successful payment brings no data, only the fact that it
   * completed.
   */
  ListenableFuture<Void> payInvoice(DriverInfo driverInfo, String invoiceId, PaymentMethod paymentMethod, InvoiceSDKCallback<Void> callback);
}
