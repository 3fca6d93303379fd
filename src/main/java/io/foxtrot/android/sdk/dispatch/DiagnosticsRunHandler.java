/*
 * Adapts DiagnosticsRequestController.reportDone to a Guava Function so it can be chained after
 * the future that saves the summaries. It always returns null.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.deps.google.guava.base.Function;

public final class DiagnosticsRunHandler implements Function<Void, Object> {
    public final DiagnosticsRequestController controller;

    public DiagnosticsRunHandler(final DiagnosticsRequestController controller) {
        this.controller = controller;
    }

    @Override
    public Object apply(final Void aVoid) {
        controller.reportDone(aVoid);
        return null;
    }
}
