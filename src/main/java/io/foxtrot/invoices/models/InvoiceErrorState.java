/*
 * Enumerates the invoice error kinds; each constant stores a type name spelled exactly like the
 * constant, and getTypeName returns that string.
 */
package io.foxtrot.invoices.models;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.state.FoxtrotErrorType;

@Keep
public enum InvoiceErrorState implements FoxtrotErrorType {
  BAD_WAYPOINT_ID("BAD_WAYPOINT_ID"),
  BAD_ROUTE_ID("BAD_ROUTE_ID"),
  BAD_INVOICE_ID("BAD_INVOICE_ID"),
  UNABLE_TO_FETCH_INVOICES("UNABLE_TO_FETCH_INVOICES");

  private final String error;

  InvoiceErrorState(String error) {
    this.error = error;
  }

  @Override
  public String getTypeName() {
    return error;
  }
}
