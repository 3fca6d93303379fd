/*
 * Runs a supplied asynchronous task in polling runs and allows only one run at a time. attempt()
 * takes the single semaphore permit and submits startRetry, which keeps resubmitting the task
 * while it yields true. When the run completes, an AcquireRequest releases the permit. If attempt
 * was called with delay true, it also schedules an AcquireCallable to call attempt(true) again
 * after delayMillis. If the permit is already held, attempt returns a completed future and, with
 * delay true, only schedules a later try. stop sets cancelled, which ends the retry loop at its
 * next check, and cancels the last scheduled attempt.
 */
package io.foxtrot.android.sdk.polling;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Supplier;
import io.foxtrot.deps.google.guava.util.concurrent.FutureCallback;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableScheduledFuture;
import io.foxtrot.deps.google.guava.util.concurrent.SettableFuture;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class PollingScheduler {
  private final FutureExecutor executor;
  private final Supplier<ListenableFuture<Boolean>> taskSupplier;
  /**
   * Holds only the most recently scheduled attempt: each scheduleRetry overwrites it, and stop
   * cancels whatever it holds at that moment.
   */
  private final AtomicReference<Optional<ListenableFuture<?>>> scheduledFuture = new AtomicReference<>(Optional.empty());
  /**
   * Created with one permit by create(); held from a successful tryAcquire in attempt until
   * release runs after the run completes.
   */
  private final Semaphore semaphore;
  /**
   * Read each time a retry is scheduled, so setDelay affects later scheduling only; changing 5000
   * to 1000 leaves an attempt already queued for 5 s in place.
   */
  private final AtomicLong delayMillis;
  private final ErrorHandler exceptionHandler;
  private final Object lock = new Object();
  private volatile boolean running = false;
  private volatile boolean cancelled = false;

  private PollingScheduler(FutureExecutor executor,
                           Supplier<ListenableFuture<Boolean>> taskSupplier,
                           ErrorHandler exceptionHandler,
                           Semaphore semaphore,
                           long delayMillis) {
    this.executor = executor;
    this.taskSupplier = taskSupplier;
    this.exceptionHandler = exceptionHandler;
    this.semaphore = semaphore;
    this.delayMillis = new AtomicLong(delayMillis);
  }

  public static PollingScheduler create(FutureExecutor executor,
                                        Supplier<ListenableFuture<Boolean>> taskSupplier,
                                        ErrorHandler exceptionHandler,
                                        long delayMillis) {
    return new PollingScheduler(executor, taskSupplier, exceptionHandler, new Semaphore(1), delayMillis);
  }

  public static ListenableFuture startRetry(PollingScheduler poller) {
    final SettableFuture<Void> internalFuture = SettableFuture.create();
    poller.retryLoop(internalFuture);
    return internalFuture;
  }

  /** Runs the task again for as long as it reports true, then completes the future. */
  private void retryLoop(final SettableFuture<Void> internalFuture) {
    // Checked before every submit, so stop ends a run between task executions rather than
    // interrupting one that is executing.
    if (cancelled) {
      internalFuture.set(null);
      return;
    }
    ListenableFuture<Boolean> task = executor.submit(taskSupplier::get);
    executor.addCallback(task, new FutureCallback<Boolean>() {
      @Override
      public void onFailure(Throwable throwable) {
        // A failed task completes the whole run exceptionally, and nothing more is submitted.
        internalFuture.setException(throwable);
      }

      @Override
      public void onSuccess(Boolean aBoolean) {
        // A null result is treated like false and completes the run.
        if (aBoolean != null && aBoolean) {
          // Each true result submits the task again; for example, results true, true, false run
          // the task three times and then complete the future with null.
          retryLoop(internalFuture);
        } else {
          internalFuture.set(null);
        }
      }
    });
  }

  private void scheduleRetry(boolean delay) {
    // With delay false nothing is scheduled, so ensureRunning triggers at most one run and does
    // not start a recurring loop.
    if (delay) {
      ListenableScheduledFuture<?> sf = executor.schedule(new AcquireCallable(this), delayMillis.get(), TimeUnit.MILLISECONDS);
      scheduledFuture.set(Optional.of(sf));
    }
  }

  /** Starts a polling run unless one is already in progress; otherwise schedules a later attempt when asked to. */
  ListenableFuture<Void> attempt(final boolean delay) {
    // Non-blocking: a caller arriving while a run holds the permit gets an already completed
    // future instead of waiting.
    if (!semaphore.tryAcquire()) {
      scheduleRetry(delay);
      return Futures.immediateFuture(null);
    }
    ListenableFuture<Void> startRetryFuture = executor.submit(() -> startRetry(PollingScheduler.this));

    // The AcquireRequest runs when the run's future completes; it releases the permit and passes
    // on this call's delay flag.
    ListenableFuture<Void> task = executor.transform(startRetryFuture, new AcquireRequest(this, delay));
    return exceptionHandler.watchFuture(task, executor, false);
  }

  public void ensureRunning() {
    if (!cancelled) {
      attempt(false);
    }
  }

  public void release(boolean delay) {
    semaphore.release();
    scheduleRetry(delay);
  }

  public void setDelay(long delayMillis) {
    this.delayMillis.set(delayMillis);
  }

  public void start() {
    synchronized (lock) {
      // A second start while running does nothing, so only one scheduling chain is started per
      // start.
      if (!running) {
        attempt(true);
        running = true;
        cancelled = false;
      }
    }
  }

  public void stop() {
    synchronized (lock) {
      cancelled = true;
      if (running) {
        running = false;
        // Only the last stored scheduled attempt is cancelled, with interruption, and the slot is
        // then cleared.
        scheduledFuture.get().ifPresent(future -> {
          future.cancel(true);
          scheduledFuture.set(Optional.empty());
        });
      }
    }
  }

}
