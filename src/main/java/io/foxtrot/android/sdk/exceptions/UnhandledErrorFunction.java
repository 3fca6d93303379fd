/*
 * AsyncFunction used by BugsnagErrorReporter.watchFuture on a failed future. Unless the throwable
 * is an instance of a listed class, it is passed to the reporter. In every case the result is a
 * future failed with that same throwable, so callers still see the failure.
 */
package io.foxtrot.android.sdk.exceptions;

import io.foxtrot.deps.google.guava.util.concurrent.AsyncFunction;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Objects;

public final class UnhandledErrorFunction implements AsyncFunction {
    public final BugsnagErrorReporter reporter;
    public final List exceptionTypes;

    public UnhandledErrorFunction(final BugsnagErrorReporter reporter, final List exceptionTypes) {
        this.reporter = reporter;
        this.exceptionTypes = exceptionTypes;
    }

    @Override
    public final ListenableFuture apply(final Object input) {
        final BugsnagErrorReporter reporter = this.reporter;
        final List exceptionTypes = this.exceptionTypes;
        final Throwable t = (Throwable) input;
        // Fails fast on a null reporter before any type check.
        Objects.requireNonNull(reporter);
        // Excluded types fail the future without being reported
        for (final Class cls : (List<Class>) exceptionTypes) {
            if (cls.isInstance(t)) {
                return Futures.immediateFailedFuture(t);
            }
        }
        // The one-argument overload queues onto the reporter's executor, so this returns without
        // waiting for Bugsnag.
        reporter.reportError(t);
        return Futures.immediateFailedFuture(t);
    }
}
