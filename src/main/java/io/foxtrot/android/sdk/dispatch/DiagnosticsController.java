/*
 * Lifecycle contract for a diagnostics loop: start, stop, and an on-demand send of pending
 * requests.
 */
package io.foxtrot.android.sdk.dispatch;

public interface DiagnosticsController {
    void start();
    void sendPending();
    void stop();
}
