package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.foxtrot.accounting.RouteAccountingCache;

public final class CoreModule_AccountingStoreFactory implements Provider<RouteAccountingCache> {
  private final CoreModule module;
  private final Provider<Context> contextProvider;

  public CoreModule_AccountingStoreFactory(CoreModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RouteAccountingCache get() {
    return new RouteAccountingCache(contextProvider.get());
  }
}
