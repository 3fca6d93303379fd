/*
 * Supplies a new StartMetricRecordingReceiver on every get() call. The receiver takes no
 * dependencies, and the ContextHolder only has to be non-null.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.android.sdk.device.StartMetricRecordingReceiver;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class ReceiverFactory implements Factory<StartMetricRecordingReceiver> {
  private final ContextHolder module;

  public ReceiverFactory(ContextHolder module) {
    this.module = module;
  }

  @Override
  public StartMetricRecordingReceiver get() {
    Objects.requireNonNull(module);
    return new StartMetricRecordingReceiver();
  }
}
