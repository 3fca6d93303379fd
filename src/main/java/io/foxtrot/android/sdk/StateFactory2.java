/*
 * Supplies a SyncListenerBroadcaster from SyncListenerBroadcaster.create() on each get() call.
 * StateRegistrationFactory stores the sync listener in such a broadcaster, and DeliveryFactory
 * passes one to the logger.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.android.sdk.state.SyncListenerBroadcaster;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class StateFactory2 implements Factory<SyncListenerBroadcaster> {
  private final SdkModule module;

  public StateFactory2(SdkModule module) {
    this.module = module;
  }

  @Override
  public SyncListenerBroadcaster get() {
    Objects.requireNonNull(module);
    return SyncListenerBroadcaster.create();
  }
}
