package io.foxtrot.android.sdk.exceptions;

public class ThreadErrorHandler implements ErrorHandler {
    private ThreadErrorHandler() {
    }

    public static ErrorHandler create() {
        return new ThreadErrorHandler();
    }

    // Rethrows on a new thread so the failure surfaces as an uncaught exception
    @Override
    public void handle(final Throwable throwable) {
        // Thrown off the caller's thread, so the caller itself keeps running.
        new Thread(new RethrowingRunnable(throwable)).start();
    }
}
