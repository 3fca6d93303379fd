/*
 * Exposes only getters for one invoice line: ids, sku, name, description, unit code, quantity and
 * notes.
 */
package io.foxtrot.invoices.models.optimized;

public interface InvoiceItem {

  Long getSequence();

  String getSku();

  String getName();

  String getDescription();

  String getUnitCode();

  Double getQuantity();

  String getNotes();

  Long getFoxId();

  String getId();
}
