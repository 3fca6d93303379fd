/*
 * Routes analytics events to one process-wide sink and buffers them in memory until a sink is
 * installed. track and reportThrowable send straight to the sink once it is set. Before that, they
 * append an AnalyticsEvent or ExceptionEvent to pendingEvents under the list's lock. setSink
 * stores the sink and then drains that buffer on a new thread. The trackCall and trackRun wrappers
 * run caller code; when it throws, they record a "failed" event and rethrow.
 */
package io.foxtrot.common.core.analytics;

import app.shared.util.AppBootstrap;
import support.operations.checks.helpers.OperationValidator;

import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Supplier;
import io.foxtrot.deps.google.guava.collect.ConcurrentHashMultiset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class Analytics {
    private static final AtomicReference<Optional<AnalyticsSink>> sink;
    private static final ArrayList<AnalyticsEvent> pendingEvents;
    
    public static void setSink(final AnalyticsSink newSink) {
        // The sink is published before the drain starts. Events tracked from here on go directly
        // to the sink and may reach it before the buffered ones.
        Analytics.sink.set(Optional.of(newSink));
        newSink.logMessage("analytics set and drained");
        new Thread(() -> {
            final ArrayList<AnalyticsEvent> pending = Analytics.pendingEvents;
            // Locking the same list that track and reportThrowable lock keeps their appends from
            // interleaving with the copy and the clear.
            synchronized (pending) {
                newSink.sendEvents(ConcurrentHashMultiset.create(Analytics.pendingEvents));
                Analytics.pendingEvents.clear();
            }
        }).start();
    }
    
    public static void track(final String event, final Map<String, Object> properties) {
        final Optional<AnalyticsSink> maybeSink = Analytics.sink.get();
        if (maybeSink.isPresent()) {
            maybeSink.get().sendEvent(event, properties);
        }
        else {
            synchronized (Analytics.pendingEvents) {
                final ArrayList<AnalyticsEvent> pending = Analytics.pendingEvents;
                // The clock's milliseconds are truncated to whole seconds, e.g. 1,700 ms becomes
                // 1. The boxed Long is never null, so the Optional is always present.
                final AnalyticsEvent analyticsEvent = new AnalyticsEvent(event, properties, Optional.ofNullable(TimeUnit.SECONDS.convert(ClockUtils.getClock().now().getMillis(), TimeUnit.MILLISECONDS)));
                pending.add(analyticsEvent);
            }
        }
    }

    public static void trackMethod(final String method, AnalyticsType$MethodAction action) {
        trackMethodWithProperties(method, Collections.emptyMap(), action);
    }

    public static void trackMethodWithProperties(final String message, final Map<String, Object> properties, AnalyticsType$MethodAction action) {
        // The event name is built by OperationValidator.startBuilder from the message and a space,
        // with the action's label appended, e.g. "called" or "failed".
        track(OperationValidator.startBuilder(message, " ").append(action.getType()).toString(), properties);
    }
    
    @SuppressWarnings("UnusedReturnValue")
    public static <T> T trackCall(final String method, final Supplier<T> f) {
        return trackCallWithProperties(method, Collections.emptyMap(), f);
    }
    
    /**
     * Only failure is recorded; on success, f's result is returned untouched. Any Exception is
     * tracked as a "failed" event, with its message added under the "message" key through
     * AppBootstrap.withEntry, and then rethrown unchanged. Errors are not caught.
     */
    public static <T> T trackCallWithProperties(final String method, final Map<String, Object> properties, final Supplier<T> f) {
        try {
            return f.get();
        }
        catch (Exception e) {
            trackMethodWithProperties(method, AppBootstrap.withEntry(properties, "message", e.getMessage()), AnalyticsType$MethodAction.FAILED);
            throw e;
        }
    }
    
    public static void trackRun(final String method, final Runnable f) {
        trackRunWithProperties(method, Collections.emptyMap(), f);
    }
    
    /**
     * Same failure handling as trackCallWithProperties, for code that returns no result.
     */
    public static void trackRunWithProperties(final String method, final Map<String, Object> properties, final Runnable f) {
        try {
            f.run();
        }
        catch (Exception e) {
            trackMethodWithProperties(method, AppBootstrap.withEntry(properties, "message", e.getMessage()), AnalyticsType$MethodAction.FAILED);
            throw e;
        }
    }
    
    static {
        UNSET_VALUE = 0;
        sink = new AtomicReference<>(Optional.empty());
        pendingEvents = new ArrayList<>();
    }

    /**
     * Without a sink, the throwable is stored as an ExceptionEvent holding its message and stack
     * trace. The next setSink drain delivers it.
     */
    public static void reportThrowable(final Throwable throwable) {
        final Optional<AnalyticsSink> maybeSink = Analytics.sink.get();

        if (maybeSink.isPresent()) {
            maybeSink.get().reportThrowable(throwable);
        }
        else {
            synchronized (Analytics.pendingEvents) {
                final ArrayList<AnalyticsEvent> pending = Analytics.pendingEvents;
                final ExceptionEvent exceptionEvent = ExceptionEvent.fromThrowable(throwable);
                pending.add(exceptionEvent);
            }
        }
    }

    public static final int UNSET_VALUE;
}
