/*
 * Turns a LogEntry into a JSON object for the logs diagnostics payload built by
 * DiagnosticsReporterImpl.sendLogs.
 */
package io.foxtrot.android.sdk.dispatch;

import android.util.Base64;

import io.foxtrot.android.sdk.logger.models.LogEntry;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

public final class LogEntryMapper implements Function<LogEntry, Object> {

    public static final LogEntryMapper INSTANCE = new LogEntryMapper();

    @Override
    public Object apply(final LogEntry logEntry) {
        // The raw log bytes are Base64-encoded with NO_WRAP, so the value has no line breaks. The
        // timestamp goes out as epoch milliseconds and the verbosity as its string form.
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object> builder()
            .put("sequence", logEntry.getSequenceNumber())
            .put("timestamp", logEntry.getTimestamp().getMillis())
            .put("verbosity", logEntry.getVerbosityLevel().toString())
            .put("log", Base64.encodeToString(logEntry.getLog(), Base64.NO_WRAP))
            .build());
    }

    private LogEntryMapper() {
    }
}
