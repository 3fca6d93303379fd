/*
 * Runnable that ErrorStateDispatcher posts for each warning. When it runs, it calls onWarning and
 * then the deprecated onWarnings with a one-element set of the warning's type, so listeners that
 * override either method are served.
 */
package io.foxtrot.android.sdk.state;

import java.util.EnumSet;

public final class RoutingWarningNotifier implements Runnable {
    public final ErrorStateListener listener;
    public final FoxtrotRoutingWarning warning;

    @Override
    public final void run() {
        ErrorStateListener listener = this.listener;
        FoxtrotRoutingWarning warningState = this.warning;
        listener.onWarning(warningState);
        listener.onWarnings(EnumSet.of(warningState.getType()));
    }

    public RoutingWarningNotifier(ErrorStateListener errorStateListener, FoxtrotRoutingWarning foxtrotRoutingWarning) {
        this.listener = errorStateListener;
        this.warning = foxtrotRoutingWarning;
    }
}
