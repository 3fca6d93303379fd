/*
 * Contract for handling a throwable, flagged with whether it will crash, and for watching a
 * ListenableFuture through a FutureExecutor.
 */
package io.foxtrot.common.core.exceptions;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public interface ErrorHandler {
    void handleError(Throwable throwable, boolean willCrash);
    
    <T> ListenableFuture<T> watchFuture(ListenableFuture<T> future, FutureExecutor action, boolean willCrash);
}
