/*
 * Builds the TimeoutPolicy from the SDK configuration. Each get call reads the long stored under
 * sdk.network_service.timeout_in_millis and sets it as the builder's timeout, so a stored 15000
 * yields a policy with a 15000 ms timeout.
 */
package io.foxtrot.android.sdk.network.di;

import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceConfigFactory implements Factory<TimeoutPolicy> {
  private final NetworkModule module;

  private final Provider<ConfigHolder> sdkProvider;

  public ServiceConfigFactory(NetworkModule module, Provider<ConfigHolder> sdkProvider) {
    this.module = module;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public TimeoutPolicy get() {
    ConfigHolder sdk = sdkProvider.get();
    long timeoutMillis = Long.valueOf(sdk.getConfig().getLong("sdk.network_service.timeout_in_millis"));
    TimeoutPolicy.TimeoutPolicyBuilder builder = new TimeoutPolicy.TimeoutPolicyBuilder();
    builder.setTimeoutMillis(timeoutMillis);
    return builder.build();
  }
}
