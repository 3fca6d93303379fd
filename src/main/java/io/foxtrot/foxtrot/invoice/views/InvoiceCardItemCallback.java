package io.foxtrot.foxtrot.invoice.views;

import io.foxtrot.foxtrot.invoice.views.adapters.InvoiceChecklistAdapter;

/**
 * Refreshes an invoice card's check box when one of its items is checked or unchecked.
 */
public class InvoiceCardItemCallback implements InvoiceChecklistAdapter.ChecklistListener {
  public final InvoiceCard card;

  public InvoiceCardItemCallback(InvoiceCard card) {
    this.card = card;
  }
}
