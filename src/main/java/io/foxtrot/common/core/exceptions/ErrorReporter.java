package io.foxtrot.common.core.exceptions;

import common.errors.WatchAction;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public interface ErrorReporter {
    void reportError(final Throwable throwable);
    
    <T> ListenableFuture<T> watchFuture(final ListenableFuture<T> future, final WatchAction action);
    
    void logError(final String message);
    
    String getTag();
}
