package io.foxtrot.foxtrot.invoice.models;

import io.foxtrot.deps.annimon.stream.Stream;

import com.google.common.collect.ImmutableList;

import io.foxtrot.foxtrot.invoice.views.adapters.InvoiceFlagConsumer;
import io.foxtrot.invoices.models.optimized.InvoiceItem;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.List;

/**
 * An invoice as shown on an invoice card: its items can be selected for a delivery attempt.
 */
public class InvoiceWrapper {
  /**
   * How many of the invoice's items are selected.
   */
  public enum SelectedStatus {
    ALL,
    PARTIAL,
    NONE
  }

  private final OptimizedInvoice invoice;
  private final List<SelectableItem> items;
  private boolean collapsed;

  /**
   * @param invoice   the invoice
   * @param collapsed whether the card starts with its items hidden (used when a stop has many invoices)
   */
  public InvoiceWrapper(OptimizedInvoice invoice, boolean collapsed) {
    this.invoice = invoice;
    this.collapsed = collapsed;
    ImmutableList.Builder<SelectableItem> builder = ImmutableList.builder();
    for (InvoiceItem item : invoice.getInvoiceItems()) {
      builder.add(new SelectableItem(item, false));
    }
    this.items = builder.build();
  }

  public OptimizedInvoice getInvoice() {
    return invoice;
  }

  public List<SelectableItem> getItems() {
    return items;
  }

  public List<InvoiceItem> getSelectedInvoiceItems() {
    ImmutableList.Builder<InvoiceItem> builder = ImmutableList.builder();
    for (SelectableItem item : items) {
      if (item.isSelected()) {
        builder.add(item.getItem());
      }
    }
    return builder.build();
  }

  public void setAllItemsSelected(boolean selected) {
    Stream.of(items).forEach(new InvoiceFlagConsumer(selected));
  }

  public SelectedStatus getSelectedStatus() {
    int selected = getSelectedInvoiceItems().size();
    if (selected == 0) {
      return SelectedStatus.NONE;
    }
    return selected == items.size() ? SelectedStatus.ALL : SelectedStatus.PARTIAL;
  }

  public boolean isCollapsed() {
    return collapsed;
  }

  public void setCollapsed(boolean collapsed) {
    this.collapsed = collapsed;
  }
}
