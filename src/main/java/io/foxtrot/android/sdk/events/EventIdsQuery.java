/*
 * Reads the _id column of at most limit rows from sdk_events, ordered by the orderBy clause, and
 * returns the ids as a set.
 */
package io.foxtrot.android.sdk.events;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.HashSet;
import java.util.Set;

public final class EventIdsQuery implements Function<SQLiteDatabase, Set<Integer>> {

    public final DatabaseEventStore source;
    public final String orderBy;
    public final int limit;

    public EventIdsQuery(DatabaseEventStore source, String orderBy, int limit) {
        this.source = source;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    @Override
    public Set<Integer> apply(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor =
                    db.query(
                            "sdk_events",
                            new String[]{"_id"},
                            null,
                            null,
                            null,
                            null,
                            orderBy,
                            String.valueOf(limit));

            // A HashSet drops the row order, so orderBy only decides which rows fall inside the
            // limit. For example, with a limit of 10 it returns the first ten ids in that sort
            // order, but in no particular order.
            Set<Integer> ids = new HashSet<>();
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                ids.add(id);
            }
            return ids;
        } finally {
            // cursor is still null if db.query throws, which is why it is checked before closing.
            if (cursor != null) cursor.close();
        }
    }
}
