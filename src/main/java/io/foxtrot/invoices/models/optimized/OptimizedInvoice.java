/*
 * Exposes only getters for an invoice: its waypoint, name attributes, line items and payment
 * method. The loader returns collections of these.
 */
package io.foxtrot.invoices.models.optimized;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import io.foxtrot.android.sdk.models.KeyValue;
import io.foxtrot.invoices.models.immutable.PaymentMethod;

import java.util.Collection;
import java.util.List;

@Keep
public interface OptimizedInvoice {

  String getId();

  String getWaypointId();

  List<KeyValue> getNameAttributes();

  Collection<InvoiceItem> getInvoiceItems();

  PaymentMethod getPaymentMethod();

  /**
   * Nullable, so callers must handle an invoice without this id.
   */
  @Nullable
  Long getFoxId();
}
