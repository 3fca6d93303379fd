package io.foxtrot.foxtrot.invoice.models;

import io.foxtrot.invoices.models.optimized.InvoiceItem;

/**
 * An invoice item that the driver can select for a delivery attempt.
 */
public class SelectableItem {
  private final InvoiceItem item;
  private boolean selected;

  public SelectableItem(InvoiceItem item, boolean selected) {
    this.item = item;
    this.selected = selected;
  }

  public InvoiceItem getItem() {
    return item;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
