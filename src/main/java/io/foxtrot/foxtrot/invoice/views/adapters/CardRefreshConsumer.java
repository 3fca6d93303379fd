package io.foxtrot.foxtrot.invoice.views.adapters;

import b.b.a.n.c_2;

import io.foxtrot.foxtrot.invoice.views.InvoiceCardItemCallback;

public final class CardRefreshConsumer implements c_2 {
  public static final CardRefreshConsumer INSTANCE = new CardRefreshConsumer();

  private CardRefreshConsumer() {}

  @Override public void accept(Object t) {
    InvoiceCardItemCallback list = (InvoiceCardItemCallback) t;
    list.card.updateCheckbox();
  }
}
