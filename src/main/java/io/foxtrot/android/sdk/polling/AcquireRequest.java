package io.foxtrot.android.sdk.polling;

import io.foxtrot.deps.google.guava.base.Function;

public final class AcquireRequest implements Function<Void, Void> {

  public final PollingScheduler task;
  /**
   * When true, release schedules another attempt after the scheduler's current delay.
   */
  public final boolean immediate;

  public AcquireRequest(PollingScheduler task, boolean immediate) {
    this.task = task;
    this.immediate = immediate;
  }

  // the polling run is over: free the permit and, when asked to, schedule the next run
  @Override
  public Void apply(Void input) {
    task.release(immediate);
    return null;
  }
}
