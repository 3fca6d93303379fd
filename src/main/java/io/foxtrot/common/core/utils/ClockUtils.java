/*
 * Keeps one swappable time source for the whole process and derives the current time from it; it
 * also turns millis or a Date into UTC DateTime values. The source starts as the MonotonicClock
 * instance, and setClock replaces it for all later callers of now and currentMillis.
 */
package io.foxtrot.common.core.utils;

import app.time.MonotonicClock;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ClockUtils {

    public static final int ZERO = 0;

    /**
     * AtomicReference makes a swapped clock visible to other threads without locking.
     */
    private static final AtomicReference<app.time.TimeSource> clockRef = new AtomicReference<>(MonotonicClock.getInstance());

    public static app.time.TimeSource getClock() {
        return clockRef.get();
    }

    public static long currentMillis() {
        return now().getMillis();
    }

    public static void setClock(app.time.TimeSource clock) {
        clockRef.set(clock);
    }

    public static DateTime now() {
        return clockRef.get().now();
    }

    public static DateTime fromMillis(long millis) {
        // The result is always in UTC, whatever the default time zone is.
        return new DateTime(millis, DateTimeZone.UTC);
    }

    public static DateTime fromDate(Date date) {
        return new DateTime(date.getTime(), DateTimeZone.UTC);
    }
}
