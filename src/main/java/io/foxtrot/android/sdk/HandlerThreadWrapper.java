/*
 * Runs a named background-priority HandlerThread and exposes a Handler bound to its looper, so
 * work can be posted onto that thread.
 */
package io.foxtrot.android.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class HandlerThreadWrapper extends HandlerThread {
    private Handler handler;

    private HandlerThreadWrapper(final String logQueue) {
        super(logQueue, Process.THREAD_PRIORITY_BACKGROUND);
    }
    /**
     * The thread is started before the Handler is created, because getLooper() waits until the
     * started thread has prepared its looper. The handler field is set only here.
     */
    public static HandlerThreadWrapper create(final String logQueue) {
        final HandlerThreadWrapper logThread = new HandlerThreadWrapper(logQueue);
        logThread.start();
        if (logThread.handler == null) {
            logThread.handler = new Handler(logThread.getLooper());
        }
        return logThread;
    }
    public Handler getHandler() {
        return handler;
    }
}
