/*
 * Throws its stored throwable wrapped in RuntimeException, so the failure escapes the thread
 * running it.
 */
package io.foxtrot.android.sdk.exceptions;

public final class RethrowingRunnable implements Runnable {
    public final Throwable cause;

    public RethrowingRunnable(final Throwable cause) {
        this.cause = cause;
    }

    @Override public final void run() {
        throw new RuntimeException(cause);
    }
}
