package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.foxtrot.invoice.history.PaymentMethodHistory;

public final class CoreModule_InvoiceRepositoryFactory implements Provider<PaymentMethodHistory> {
  private final CoreModule module;
  private final Provider<Context> contextProvider;

  public CoreModule_InvoiceRepositoryFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentMethodHistory get() {
    return new PaymentMethodHistory(contextProvider.get());
  }
}
