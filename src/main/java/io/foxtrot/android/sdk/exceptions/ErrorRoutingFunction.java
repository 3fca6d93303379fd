/*
 * Guava Function that ExceptionRouter.watchFuture attaches to a future: it routes the failure
 * through handleError, then rethrows it so the future stays failed.
 */
package io.foxtrot.android.sdk.exceptions;

import io.foxtrot.deps.google.guava.base.Throwables;

import io.foxtrot.deps.google.guava.base.Function;

public final class ErrorRoutingFunction implements Function {
    public final ExceptionRouter router;
    public final boolean reportToHandler;

    public ErrorRoutingFunction(final ExceptionRouter router, final boolean reportToHandler) {
        this.router = router;
        this.reportToHandler = reportToHandler;
    }

    @Override
    public final Object apply(final Object object) {
        final ExceptionRouter router = this.router;
        final boolean reportToHandler = this.reportToHandler;
        final Throwable t = (Throwable) object;
        router.handleError(t, reportToHandler);
        // Throwables.propagate rethrows unchecked throwables as they are and wraps checked ones in
        // RuntimeException; the return is never reached.
        throw Throwables.propagate(t);
    }
}
