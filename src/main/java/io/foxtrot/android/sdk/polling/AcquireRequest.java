package io.foxtrot.android.sdk.polling;

public final class AcquireRequest {

  public final PollingScheduler task;
  public final boolean immediate;

  public AcquireRequest(PollingScheduler task, boolean immediate) {
    this.task = task;
    this.immediate = immediate;
  }
}
