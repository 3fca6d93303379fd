package app.concurrent.futures;

import io.foxtrot.deps.google.guava.base.Function;
import io.foxtrot.deps.google.guava.util.concurrent.AsyncCallable;
import io.foxtrot.deps.google.guava.util.concurrent.AsyncFunction;
import io.foxtrot.deps.google.guava.util.concurrent.FutureCallback;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableScheduledFuture;
import io.foxtrot.deps.google.guava.util.concurrent.ListeningExecutorService;
import io.foxtrot.deps.google.guava.util.concurrent.ListeningScheduledExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks and future continuations on one executor service.
 * Scheduling and timeouts need the service to be a {@link ListeningScheduledExecutorService}.
 */
public final class FutureExecutor {
  private final ListeningExecutorService service;

  private FutureExecutor(ListeningExecutorService service) {
    this.service = service;
  }

  public static FutureExecutor create(ListeningExecutorService service) {
    return new FutureExecutor(service);
  }

  public void execute(Runnable task) {
    service.execute(task);
  }

  public <T> ListenableFuture<T> submit(Callable<T> task) {
    return service.submit(task);
  }

  /** Runs a task that itself returns a future; the result is that future's value. */
  public <T> ListenableFuture<T> submit(AsyncCallable<T> task) {
    return Futures.submitAsync(task, service);
  }

  public ListenableFuture<?> submit(Runnable task) {
    return service.submit(task);
  }

  public <T> ListenableFuture<T> submitTask(Callable<T> task) {
    return submit(task);
  }

  public <T> ListenableFuture<T> submitTask(AsyncCallable<T> task) {
    return submit(task);
  }

  public ListenableFuture<?> submitTask(Runnable task) {
    return submit(task);
  }

  public <T> ListenableFuture<T> submitAsync(AsyncCallable<T> task) {
    return Futures.submitAsync(task, service);
  }

  public ListenableScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
    return scheduler().schedule(task, delay, unit);
  }

  public <V> ListenableScheduledFuture<V> schedule(Callable<V> task, long delay, TimeUnit unit) {
    return scheduler().schedule(task, delay, unit);
  }

  public <I, O> ListenableFuture<O> transform(ListenableFuture<I> input,
                                              Function<? super I, ? extends O> function) {
    return Futures.transform(input, function, service);
  }

  public <I, O> ListenableFuture<O> chain(ListenableFuture<I> input,
                                          Function<? super I, ? extends O> function) {
    return transform(input, function);
  }

  public <I, O> ListenableFuture<O> then(ListenableFuture<I> input,
                                         Function<? super I, ? extends O> function) {
    return transform(input, function);
  }

  public <I, O> ListenableFuture<O> transformAsync(ListenableFuture<I> input,
                                                   AsyncFunction<? super I, ? extends O> function) {
    return Futures.transformAsync(input, function, service);
  }

  public <I, O> ListenableFuture<O> chainAsync(ListenableFuture<I> input,
                                               AsyncFunction<? super I, ? extends O> function) {
    return transformAsync(input, function);
  }

  public <V, X extends Throwable> ListenableFuture<V> catching(ListenableFuture<? extends V> input,
                                                               Class<X> exceptionType,
                                                               Function<? super X, ? extends V> fallback) {
    return Futures.catching(input, exceptionType, fallback, service);
  }

  public <V, X extends Throwable> ListenableFuture<V> catchingAsync(ListenableFuture<? extends V> input,
                                                                    Class<X> exceptionType,
                                                                    AsyncFunction<? super X, ? extends V> fallback) {
    return Futures.catchingAsync(input, exceptionType, fallback, service);
  }

  public <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback) {
    Futures.addCallback(future, callback, service);
  }

  /** Fails the future with a {@link java.util.concurrent.TimeoutException} if it is not done in time. */
  public <V> ListenableFuture<V> withTimeout(ListenableFuture<V> future, long time, TimeUnit unit) {
    return Futures.withTimeout(future, time, unit, scheduler());
  }

  public <V> ListenableFuture<V> timeout(ListenableFuture<V> future, long time, TimeUnit unit) {
    return withTimeout(future, time, unit);
  }

  private ListeningScheduledExecutorService scheduler() {
    return (ListeningScheduledExecutorService) service;
  }
}
