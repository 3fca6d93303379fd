/*
 * Counts the rows of the sdk_events table, exposed as one shared function over an open database.
 * The long count is narrowed to an int.
 */
package io.foxtrot.android.sdk.events;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.function.Function;

/**
 * A counter for SDK events.
 */
public final class EventCounter implements Function<SQLiteDatabase, Integer> {

    public static final EventCounter INSTANCE = new EventCounter();

    private EventCounter() {}

    @Override
    public Integer apply(SQLiteDatabase db) {
        return (int) DatabaseUtils.queryNumEntries(db, "sdk_events");
    }

}
