/*
 * Stateless singleton consumer: InvoiceChecklistAdapter runs it over its listeners after a check
 * change, and each listener's card then updates its checkbox.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import io.foxtrot.foxtrot.invoice.views.InvoiceCardItemCallback;

public final class CardRefreshConsumer implements Consumer {
  public static final CardRefreshConsumer INSTANCE = new CardRefreshConsumer();

  private CardRefreshConsumer() {}

  @Override public void accept(Object t) {
    InvoiceCardItemCallback list = (InvoiceCardItemCallback) t;
    list.card.updateCheckbox();
  }
}
