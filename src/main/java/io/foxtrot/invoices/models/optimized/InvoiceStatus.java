/*
 * Load state of a route's invoices. InvoiceLoaderImpl treats a missing status as PENDING and
 * refreshes the route unless the status is SUCCESS.
 */
package io.foxtrot.invoices.models.optimized;

import app.shared.util.AppBootstrap;

import java.util.Map;

public enum InvoiceStatus {
  SUCCESS("SUCCESS"),

  ERROR("ERROR"),

  PENDING("PENDING");

  private final static Map<String, InvoiceStatus> valuesByName = AppBootstrap.indexEnumValues(InvoiceStatus.class);

  private final String status;

  InvoiceStatus(String status) {
    this.status = status;
  }

  /**
   * Looks the name up in the index built when the enum loads; each constant's string equals its
   * own name. Any exception from the lookup is rethrown as a RuntimeException naming the input.
   */
  public static InvoiceStatus fromString(String name) {
    try {
      return valuesByName.get(name);
    } catch (Exception e) {
      throw new RuntimeException("Could not parse into InvoiceStatus: " + name);
    }
  }

  public String getStatus() {
    return status;
  }
}
