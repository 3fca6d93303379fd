package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.driveranalytics.AnalyticsSDK;
import io.foxtrot.foxtrot.Foxtrot;

/**
 * Sets the SDKs up for the application context and supplies the analytics SDK, which the
 * route analysis cache reads its analyses from.
 */
public final class FoxtrotSdkModule_InvoiceSdkFactory implements Provider<AnalyticsSDK> {
  private final FoxtrotSdkModule module;
  private final Provider<Context> contextProvider;

  public FoxtrotSdkModule_InvoiceSdkFactory(FoxtrotSdkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsSDK get() {
    Foxtrot.setup(contextProvider.get());
    return Foxtrot.getAnalyticsInstance();
  }
}
