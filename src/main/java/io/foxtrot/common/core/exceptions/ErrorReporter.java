/*
 * Contract for reporting throwables, logging error messages and watching ListenableFutures through
 * a FutureExecutor. Each reporter also exposes a tag string.
 */
package io.foxtrot.common.core.exceptions;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public interface ErrorReporter {
    void reportError(final Throwable throwable);
    
    <T> ListenableFuture<T> watchFuture(final ListenableFuture<T> future, final FutureExecutor action);
    
    void logError(final String message);
    
    String getTag();
}
