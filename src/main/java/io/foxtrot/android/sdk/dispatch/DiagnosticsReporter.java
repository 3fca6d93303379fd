package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.android.sdk.network.DiagnosticInfoType;

/**
 * Implementations record a send time per diagnostic info type, so callers can tell when each type
 * was last reported.
 */
public interface DiagnosticsReporter {

    /**
     * Reports the diagnostic info to the appropriate endpoints. Without this being explicitly called,
     * nothing is reported. Depends on the Route Summaries to be populated from
     * {@link DiagnosticsRequestController#handleBatch}.
     */
    void send();

    /**
     * Time in epoch milliseconds of the last time an update of this diagnostic info type was sent
     * @param type the type of diagnostic info to check
     * @return the time the last update was sent, in epoch milliseconds. If it was never sent, 0 is returned.
     */
    long lastSentTime(DiagnosticInfoType type);
}
