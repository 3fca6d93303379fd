/*
 * Callable that a scheduled executor runs so the PollingScheduler tries another polling run, with
 * delay enabled.
 */
package io.foxtrot.android.sdk.polling;

import java.util.concurrent.Callable;

public final class AcquireCallable implements Callable {

  public final PollingScheduler poller;

  public AcquireCallable(PollingScheduler poller) {
    this.poller = poller;
  }

  @Override
  public final Object call() {
    return poller.attempt(true);
  }
}
