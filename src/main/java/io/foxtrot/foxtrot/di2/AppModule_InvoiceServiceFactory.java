package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

import io.foxtrot.foxtrot.di.SettingsStore;
import io.foxtrot.foxtrot.invoice.costs.PaymentMethodOptions;
import io.foxtrot.foxtrot.invoice.history.PaymentMethodHistory;

public final class AppModule_InvoiceServiceFactory implements Provider<PaymentMethodOptions> {
  private final AppModule module;
  private final Provider<SettingsStore> settingsStoreProvider;
  private final Provider<PaymentMethodHistory> paymentMethodHistoryProvider;

  public AppModule_InvoiceServiceFactory(AppModule module,
                                         Provider<SettingsStore> settingsStoreProvider,
                                         Provider<PaymentMethodHistory> paymentMethodHistoryProvider) {
    this.module = module;
    this.settingsStoreProvider = settingsStoreProvider;
    this.paymentMethodHistoryProvider = paymentMethodHistoryProvider;
  }

  @Override
  public PaymentMethodOptions get() {
    return new PaymentMethodOptions(settingsStoreProvider.get(), paymentMethodHistoryProvider.get());
  }
}
