package io.foxtrot.common.core.exceptions;

import common.errors.WatchAction;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public interface ErrorHandler {
    void handleError(Throwable throwable, boolean willCrash);
    
    <T> ListenableFuture<T> watchFuture(ListenableFuture<T> future, WatchAction action, boolean willCrash);
}
