/*
 * Supplies a FutureExecutor backed by a one-thread scheduled pool, wrapped as a listening executor
 * service.
 */
package io.foxtrot.android.sdk;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.deps.google.guava.util.concurrent.MoreExecutors;

import java.util.Objects;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorFactory implements Factory<FutureExecutor> {
  private final SchedulerHolder holder;

  public ExecutorFactory(SchedulerHolder holder) {
    this.holder = holder;
  }

  @Override
  public FutureExecutor get() {
    // Each call builds a fresh pool and wrapper rather than reusing an earlier one. A null holder
    // throws NullPointerException before any pool is made.
    Objects.requireNonNull(holder);
    // single-threaded scheduler that does not keep the process alive on exit
    return FutureExecutor.create(MoreExecutors.listeningDecorator(
        MoreExecutors.getExitingScheduledExecutorService(new ScheduledThreadPoolExecutor(1))));
  }
}
