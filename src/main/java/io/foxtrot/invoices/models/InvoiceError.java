/*
 * Carries an invoice failure as an error type plus a read-only map of string details, exposed
 * through the FoxtrotError interface; the one-argument constructor passes an empty map, so details
 * is never null.
 */
package io.foxtrot.invoices.models;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.exceptions.FoxtrotError;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Collections;
import java.util.Map;

@Keep
public class InvoiceError implements FoxtrotError<InvoiceErrorState> {
  /**
   * An immutable copy is made at construction, so later changes to the caller's map are not seen,
   * and getDetails can return it directly; copyOf throws on null keys or values.
   */
  private final Map<String, String> details;
  private final InvoiceErrorState invoiceErrorState;

  public InvoiceError(InvoiceErrorState invoiceErrorState) {
    this(invoiceErrorState, Collections.emptyMap());
  }

  public InvoiceError(InvoiceErrorState invoiceErrorState, Map<String, String> details) {
    this.invoiceErrorState = invoiceErrorState;
    this.details = ImmutableMap.copyOf(details);
  }

  @Override
  public Map<String, String> getDetails() {
    return details;
  }

  @Override
  public InvoiceErrorState getType() {
    return invoiceErrorState;
  }
}
