package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.foxtrot.Foxtrot;

/** Sets the SDKs up for the application context and supplies the routing SDK. */
public final class FoxtrotSdkModule_RoutingSdkFactory implements Provider<FoxtrotSDK> {
  private final FoxtrotSdkModule module;
  private final Provider<Context> contextProvider;

  public FoxtrotSdkModule_RoutingSdkFactory(FoxtrotSdkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FoxtrotSDK get() {
    Foxtrot.setup(contextProvider.get());
    return Foxtrot.getRoutingInstance();
  }
}
