/*
 * Turns a Throwable into an analytics event named after its class. Its properties hold the
 * localized message and the stack trace, stored as a list of one map per frame. The event carries
 * no timestamp and is built only through fromThrowable.
 */
package io.foxtrot.common.core.analytics;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Map;

public class ExceptionEvent extends AnalyticsEvent {
    private ExceptionEvent(final String className, final Map<String, Object> propertiesMap) {
        super(className, propertiesMap, Optional.empty());
    }

    public static ExceptionEvent fromThrowable(final Throwable t) {
        final String className = t.getClass().getName();
        final ImmutableMap.Builder builder = ImmutableMap.builder();
        String localizedMessage = t.getLocalizedMessage();
        // ImmutableMap rejects null values, so a missing message becomes an empty string.
        if (localizedMessage == null) {
            localizedMessage = "";
        }
        builder.put("Message", localizedMessage);
        final StackTraceElement[] stackTrace = t.getStackTrace();
        ArrayList list = new ArrayList();
        for (StackTraceElement stackTraceElement : stackTrace) {
            String fileName = stackTraceElement.getFileName();
            // Frames without a source file are recorded as "Unknown". lineNumber is kept as given,
            // which is negative when the line is not available.
            if (fileName == null) {
                fileName = "Unknown";
            }
            list.add (ImmutableMap.of(
                "method", stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName(),
                "file", fileName,
                "lineNumber", stackTraceElement.getLineNumber()));
        }
        builder.put("Stacktrace", list);
        final Map<String, Object> build = builder.build();
        final ExceptionEvent exceptionEvent = new ExceptionEvent(className, build);
        return exceptionEvent;
    }
}
