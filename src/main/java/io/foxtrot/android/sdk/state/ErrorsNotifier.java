/*
 * Runnable that ErrorStateDispatcher posts to a listener's Handler; when it runs, it hands the
 * listener a fresh copy of the error snapshot, so each listener gets its own set.
 */
package io.foxtrot.android.sdk.state;

import java.util.EnumSet;

public final class ErrorsNotifier implements Runnable {
    public final ErrorStateListener listener;
    public final EnumSet errors;

    @Override
    public final void run() {
        ErrorStateListener l = this.listener;
        EnumSet<ErrorState> bs = EnumSet.copyOf((EnumSet) this.errors);
        l.onErrors(bs);
    }

    public ErrorsNotifier(ErrorStateListener errorStateListener, EnumSet enumSet) {
        this.listener = errorStateListener;
        this.errors = enumSet;
    }
}
