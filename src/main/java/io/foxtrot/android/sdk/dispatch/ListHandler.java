/*
 * Guava Function that passes a fetched list of route summaries to
 * DiagnosticsRequestController.handleBatch. It is the first continuation in the controller's
 * chain, and its null result only marks completion before DiagnosticsRunHandler runs.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.android.sdk.diagnostics.RouteSummary;
import io.foxtrot.deps.google.guava.base.Function;

import java.util.List;

public final class ListHandler implements Function<List<RouteSummary>, Void> {
    public final DiagnosticsRequestController controller;

    public ListHandler(final DiagnosticsRequestController controller) {
        this.controller = controller;
    }

    @Override
    public Void apply(final List<RouteSummary> routeSummaries) {
        controller.handleBatch(routeSummaries);
        return null;
    }
}
