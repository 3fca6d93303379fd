/*
 * Provider that starts a new HandlerThread named sdk-thread on each get call and returns a Handler
 * that posts to that thread's looper.
 */
package io.foxtrot.foxtrot.di2;

import android.os.Handler;
import android.os.HandlerThread;

import javax.inject.Provider;

import java.util.Objects;

public final class SdkHandlerFactory implements Provider<Handler> {
  private final SdkThreadModule module;

  public SdkHandlerFactory(SdkThreadModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    Objects.requireNonNull(module);
    HandlerThread sdkThread = new HandlerThread("sdk-thread");
    // Must run before getLooper, which returns null for a thread that is not alive.
    sdkThread.start();

    return new Handler(sdkThread.getLooper());
  }
}
