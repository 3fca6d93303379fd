package io.foxtrot.common.core.utils;

import app.time.a_2;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class ClockUtils {

    public static final int ZERO = 0;

    private static final AtomicReference<e.a.a.a.b.c_2> clockRef = new AtomicReference<>(a_2.b());

    public static e.a.a.a.b.c_2 getClock() {
        return clockRef.get();
    }

    public static long currentMillis() {
        return now().getMillis();
    }

    public static void setClock(e.a.a.a.b.c_2 clock) {
        clockRef.set(clock);
    }

    public static DateTime now() {
        return clockRef.get().a();
    }

    public static DateTime fromMillis(long millis) {
        return new DateTime(millis, DateTimeZone.UTC);
    }

    public static DateTime fromDate(Date date) {
        return new DateTime(date.getTime(), DateTimeZone.UTC);
    }
}
