package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.foxtrot.deliverycode.DeliveryCodeDao;
import io.foxtrot.foxtrot.deliverycode.DeliveryCodeStore;

public final class CoreModule_ReportFactory implements Provider<DeliveryCodeStore> {
  private final CoreModule module;
  private final Provider<Context> contextProvider;

  public CoreModule_ReportFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeliveryCodeStore get() {
    return new DeliveryCodeDao(contextProvider.get());
  }
}
